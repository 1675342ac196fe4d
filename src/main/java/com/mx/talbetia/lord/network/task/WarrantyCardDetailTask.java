/*
 * Sends the given request string to Constant.SERVER_URL off the main thread, parses the reply with
 * JsonHelper and stores the code and card list in public fields. onPostExecute then calls
 * onSucceed or onFailed on the main thread, so the callback must read code and WARRANTY_CARD only
 * once it is called.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Fetches the user's warranty cards: POSTs the request JSON to the app's server and reads the
 * answer {"code": …, "data": [cards]}.
 */
public class WarrantyCardDetailTask extends AsyncTask<TaskCallback, Void, Boolean> {
	private final String request;
	private TaskCallback callback;
	public int code;
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

	public WarrantyCardDetailTask(String message, Context context, ViewGroup view, String request) {
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(TaskCallback... callbacks) {
		callback = callbacks[0];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			Scanner in = new Scanner(connection.getInputStream(), "UTF-8");
			LinkedHashTreeMap<String, Object> answer = (LinkedHashTreeMap<String, Object>) JsonHelper.fromJson(in.useDelimiter("\\A").next());
			in.close();
			// JsonHelper returns the code as text such as "1000"; a reply without "code" becomes
			// "null", fails parseInt and so ends in onFailed.
			code = Integer.parseInt(String.valueOf(answer.get("code")));
			// A reply without "data" leaves WARRANTY_CARD null while still counting as success.
			WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) answer.get("data");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean succeeded) {
		if (succeeded) {
			callback.onSucceed();
		} else {
			callback.onFailed();
		}
	}
}
