/*
 * Sets the static state the screens depend on before building either activity: server address,
 * category tree, uid and token. It then waits for the warranty request and dumps the visible texts
 * to standard output without asserting anything.
 */
package com.mx.talbetia.lord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.TypeActivity;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The app's start, with Robolectric as its Android host and the stand-in server of stubs/ as its
 * server: opens both screens and prints what they show. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 0 picks a free port that url() reports, so SERVER_URL can only be set after the
		// server starts.
		AppServer server = new AppServer(0, Files.readString(Path.of("stubs/warranty_cards.json")));
		Constant.SERVER_URL = server.url();
		// fromJson returns Object, hence the raw cast; a fixture that is not a JSON array fails
		// here with ClassCastException.
		Database.TYPE_LIST = (ArrayList) JsonHelper.fromJson(Files.readString(Path.of("stubs/category_tree.json")));
		Constant.UID = "1001";
		Database.USER_MAP.put("token", "token-1001");

		Activity type = Robolectric.buildActivity(TypeActivity.class, new Intent().putExtra("position", 0)).setup().get();
		print("Category screen", type, R.id.left_listview, R.id.right_listview);

		Activity cards = Robolectric.buildActivity(WarrantyCardActivity.class, new Intent().putExtra("from", "myactivity")).setup().get();
		ListView list = cards.findViewById(R.id.result_bxk_listview);
		// The request finishes asynchronously, so this sleeps and drains the main looper until an
		// adapter appears or the no-card view shows; unlike the tests' await, it has no round
		// limit.
		while (list.getAdapter() == null && cards.findViewById(R.id.no_warranty_card).getVisibility() != View.VISIBLE) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print("Warranty card screen", cards, R.id.result_bxk_listview);
		server.stop();
	}

	private static void print(String screen, Activity activity, int... lists) {
		System.out.println("== " + screen + ": " + texts(activity.findViewById(R.string.website)));
		for (int id : lists) {
			ListView list = activity.findViewById(id);
			System.out.println("-- " + activity.getResources().getResourceEntryName(id));
			// A list without an adapter prints only its heading.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				System.out.println("   " + texts(list.getAdapter().getView(i, null, list)));
			}
		}
	}

	/** The texts of the shown TextViews in a view and its children. */
	private static String texts(View view) {
		// A hidden view adds nothing, and neither do any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " | ";
		}
		String texts = "";
		// Views that are neither TextView nor ViewGroup add nothing; each text ends with " | ".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}
}
