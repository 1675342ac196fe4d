/*
 * Groups four values that a screen passes in; setNetWorkParameter overwrites all of them at once,
 * so a null argument replaces the earlier value.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * Holds what a screen last asked of the network: the screen, the id of its root view, the data
 * that came back and the kind of request.
 */
public class UnNetWork {
	private Context context;
	private int viewId;
	private ArrayList<LinkedHashTreeMap<String, Object>> data;
	private int type;

	public void setNetWorkParameter(Context context, int viewId, ArrayList<LinkedHashTreeMap<String, Object>> data, int type) {
		this.context = context;
		this.viewId = viewId;
		this.data = data;
		this.type = type;
	}
}
