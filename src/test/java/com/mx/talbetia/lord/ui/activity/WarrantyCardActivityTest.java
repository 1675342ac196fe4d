/*
 * Robolectric tests of the warranty card screen against a fresh AppServer per test, loaded from
 * the warranty_cards fixture. Each test opens the screen with a "from" extra, waits for the
 * background request through await, and then checks the card rows, the no-card view or the toast.
 * In this fixture, uid 1001 has two cards and uid 1002 has none, which decides which view shows.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer(0, Files.readString(Path.of("stubs/warranty_cards.json")));
		Constant.SERVER_URL = server.url();
		// Constant.UID and the token are statics, so every test sets them again; a test may still
		// override UID after this, before opening the screen.
		Constant.UID = "1001";
		Database.USER_MAP.put("token", "t");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private WarrantyCardActivity open(String from) {
		return Robolectric.buildActivity(WarrantyCardActivity.class, new Intent().putExtra("from", from)).setup().get();
	}

	/** Waits until the warranty request has come back and the screen shows its answer. */
	private static ListView await(WarrantyCardActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.result_bxk_listview);
		// Runs at most 500 rounds of a 10 ms sleep plus a main-looper drain, about 5 s; the list
		// is returned either way, so a request that never finishes fails the asserts that follow.
		for (int i = 0; i < 500 && list.getAdapter() == null
				&& activity.findViewById(R.id.no_warranty_card).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCardsAndTheirRecords() throws Exception {
		WarrantyCardActivity activity = open("myactivity");
		ListView list = await(activity);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.no_warranty_card).getVisibility());
		assertEquals(2, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Electric kettle", text(row, R.id.product_name));
		assertEquals("KT-20151103-0042", text(row, R.id.product_labeling));
		assertEquals("2015-11-03", text(row, R.id.starting_time));
		// Duration and unit are joined by a tab.
		assertEquals("12\tmonths", text(row, R.id.warranty_time));
		assertEquals("1.7 L, stainless steel", text(row, R.id.product_description));
		// This card is expected to show the offline drawable, and the second card the online one.
		assertEquals(R.drawable.offline, shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());

		// The records toggle shows the record area with one row per record; but_hidden closes it
		// and restores the toggle's label.
		row.findViewById(R.id.warranty_record).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.warranty_record_lay).getVisibility());
		ViewGroup records = row.findViewById(R.id.have_record);
		assertEquals(2, records.getChildCount());
		assertEquals("2016-05-21", text(records.getChildAt(1), R.id.record_warranty_time));
		assertEquals("Heating plate checked", text(records.getChildAt(1), R.id.record_warranty_describe));
		row.findViewById(R.id.but_hidden).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals("Repair records", text(row, R.id.warranty_record));
	}

	@Test
	public void aCardWithoutRecordsShowsTheOnlineIconAndOneNoRecordLine() throws Exception {
		ListView list = await(open("myactivity"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("24\tmonths", text(row, R.id.warranty_time));
		assertEquals(R.drawable.online, shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());

		row.findViewById(R.id.warranty_record).performClick();
		// After two clicks, exactly one no-record row must be there, so repeated clicks don't add
		// rows.
		row.findViewById(R.id.warranty_record).performClick();
		ViewGroup records = row.findViewById(R.id.have_record);
		assertEquals(1, records.getChildCount());
		assertEquals(View.VISIBLE, records.getChildAt(0).findViewById(R.id.no_record_warranty).getVisibility());
		assertEquals("No repair records yet", text(records.getChildAt(0), R.id.no_record_warranty));
	}

	@Test
	public void aUserWithoutCardsGetsTheButton() throws Exception {
		Constant.UID = "1002";
		WarrantyCardActivity activity = open("myactivity");
		ListView list = await(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_warranty_card).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// An empty result is not a network error, so no toast is expected.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void anUnreachableServerGetsTheButtonAndAToast() throws Exception {
		// Stopping the server before opening makes the request fail, which must show the no-card
		// view and the error toast.
		server.stop();
		WarrantyCardActivity activity = open("myactivity");
		ListView list = await(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_warranty_card).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrcodeModeShowsTheFirstCardOnly() throws Exception {
		WarrantyCardActivity activity = open("qrcode");
		ListView list = activity.findViewById(R.id.result_bxk_listview);
		// In qrcode mode the test itself starts the request, passing the uid and token set in
		// startServer.
		assertNull(list.getAdapter());
		activity.getWarrantyCardDetails("", "1001", "t", "", null);
		await(activity);
		// Although uid 1001 has two cards, this mode shows only one row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Electric kettle", text(list.getAdapter().getView(0, null, list), R.id.product_name));
	}
}
