/*
 * Turns a list of maps into ListView rows, each a reused TextView from type_item that shows the
 * map's "name". With type 1, the row at the stored position is drawn white with red text; with any
 * other type, every row is drawn plain. setbiaoshi only stores the position, which starts at 0, so
 * the first row is marked until it is called, and a change appears only when getView next runs.
 */
package com.mx.talbetia.lord.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * One row per category, showing its "name". The left pane (type 1) shows the selected row in
 * another colour; the right pane (type 2) marks none.
 */
public class TypeAdapter extends BaseAdapter {
	private ArrayList<LinkedHashTreeMap<String, Object>> list;
	private int type;
	private int biaoshi = 0;

	public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int type) {
		this.list = list;
		this.type = type;
	}

	/** Marks the selected left row. */
	public void setbiaoshi(int position) {
		biaoshi = position;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(com.mx.store4247.R.layout.type_item, null);
			holder.type_name = (TextView) convertView.findViewById(com.mx.store4247.R.id.type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// String.valueOf shows a missing "name" as the text "null" instead of throwing.
		holder.type_name.setText(String.valueOf(list.get(position).get("name")));
		if (type == 1 && position == biaoshi) {
			holder.type_name.setBackgroundColor(0xffffffff);
			holder.type_name.setTextColor(0xffe4393c);
		} else {
			// Both branches set colours because a reused view may still carry the marked colours
			// from another position.
			holder.type_name.setBackgroundColor(0x00000000);
			holder.type_name.setTextColor(0xff333333);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView type_name;
	}
}
