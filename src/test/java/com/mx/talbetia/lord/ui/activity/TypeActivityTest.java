/*
 * Robolectric tests of the two-pane category screen, driven by the category_tree fixture. The
 * "position" extra picks a top-level category: its children fill the left pane and the first
 * child's children fill the right. Choosing a left row with children refills the right pane;
 * choosing a row without children, like choosing any right row, opens CommonGoodsListActivity
 * instead.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

	@Before
	public void fillTree() throws Exception {
		// Reloaded before each test because TYPE_LIST is a static shared across tests.
		Database.TYPE_LIST = (ArrayList) JsonHelper.fromJson(Files.readString(Path.of("stubs/category_tree.json")));
	}

	private TypeActivity open(int position) {
		return Robolectric.buildActivity(TypeActivity.class, new Intent().putExtra("position", position)).setup().get();
	}

	private static String row(ListView list, int position) {
		// Builds a fresh view on each call; the cast expects the row view itself to be the
		// TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static void assertOpened(TypeActivity activity, String name, String cid) {
		// getNextStartedActivity removes the intent it returns, so each check sees only the screen
		// opened since the previous one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("name"));
		assertEquals(cid, intent.getStringExtra("cid"));
		assertEquals(0, intent.getIntExtra("from", -1));
	}

	@Test
	public void browsesTheTreeAndOpensTheGoodsList() {
		TypeActivity activity = open(0);
		ListView left = activity.findViewById(R.id.left_listview);
		ListView right = activity.findViewById(R.id.right_listview);
		assertEquals("Categories", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
		assertEquals(3, left.getAdapter().getCount());
		assertEquals("Cleaning", row(left, 1));
		assertEquals(2, right.getAdapter().getCount());
		assertEquals("Rice cookers", row(right, 1));

		left.performItemClick(null, 1, 1);
		assertEquals(0xffe4393c, ((TextView) left.getAdapter().getView(1, null, left)).getCurrentTextColor());
		assertEquals(0xff333333, ((TextView) left.getAdapter().getView(0, null, left)).getCurrentTextColor());
		assertEquals(1, right.getAdapter().getCount());
		assertEquals("Vacuum cleaners", row(right, 0));
		// Choosing a left row that has children opens nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		right.performItemClick(null, 0, 0);
		assertOpened(activity, "Vacuum cleaners", "121");

		// A childless left row both opens the goods list and empties the right pane.
		left.performItemClick(null, 2, 2);
		assertOpened(activity, "Air conditioners", "13");
		assertEquals(0, right.getAdapter().getCount());

		// Clicking the view with this id finishes the screen.
		activity.findViewById(R.string.yixin_client_inavailable).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLeftEntryWithoutChildrenLeavesTheRightPaneEmpty() {
		TypeActivity activity = open(1);
		ListView right = activity.findViewById(R.id.right_listview);
		assertEquals("Smartphones", row((ListView) activity.findViewById(R.id.left_listview), 0));
		// Here the first left entry has no children, so the right pane gets no adapter at all
		// until a left row is clicked, which then sets an empty one.
		assertNull(right.getAdapter());

		((ListView) activity.findViewById(R.id.left_listview)).performItemClick(null, 0, 0);
		assertOpened(activity, "Smartphones", "21");
		assertEquals(0, right.getAdapter().getCount());

		((ListView) activity.findViewById(R.id.left_listview)).performItemClick(null, 1, 1);
		assertOpened(activity, "Tablets", "22");
	}
}
