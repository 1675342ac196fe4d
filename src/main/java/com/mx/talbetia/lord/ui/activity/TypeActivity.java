/*
 * Shows a two-level category picker for the top-level category whose index comes in the "position"
 * extra. The left list shows that category's children, and the right list shows the children of
 * the selected left entry. On start the right list is filled from the first left entry. Tapping a
 * left entry highlights it through adapter1 and refills the shared three list in place. When the
 * chosen entry has no children, or when any right entry is tapped, CommonGoodsListActivity opens
 * with that entry's name and id. onCreate must set postion before initview, because initview reads
 * it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
	private int postion;
	private View top;
	private RelativeLayout left_return_btn;
	private ListView left_listView, right_listView;
	private TextView the_title, title_name;
	private TypeAdapter adapter1,adapter2;
	/**
	 * two holds the left-hand categories. three is the single list object given to adapter2; it is
	 * only cleared and refilled, never reassigned.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> two, three;

	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);

		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store53267.R.id.the_title);
		the_title.setVisibility(View.GONE);

		title_name = (TextView) findViewById(com.mx.store53267.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));

		left_return_btn.setOnClickListener(this);

		left_listView = (ListView) findViewById(com.mx.store53267.R.id.left_listview);
		right_listView = (ListView) findViewById(com.mx.store53267.R.id.right_listview);
		three = new ArrayList<LinkedHashTreeMap<String, Object>>();
		// Takes the "children" of the top-level entry at postion, e.g. postion 2 gives the third
		// TYPE_LIST entry's children.
		two = Database.TYPE_LIST.get(postion).get("children");
		adapter1 = new TypeAdapter(two, 1);
		left_listView.setAdapter(adapter1);
		
		// Pre-fills the right list with the first left entry's children so it is not blank before
		// any tap.
		if (two != null) {
			if (two.get(0).get("children") != null) {
				if (((ArrayList) two.get(0).get("children")).size() != 0) {
					for (int i = 0; i < ((ArrayList) two.get(0).get("children")).size(); i++) {
						three.add(i, (LinkedHashTreeMap<String, Object>) ((ArrayList) two.get(0).get("children")).get(i));
					}
					if (adapter2 == null) {
						adapter2 = new TypeAdapter(three, 2);
						right_listView.setAdapter(adapter2);
					} else {
						adapter2.notifyDataSetChanged();
					}
				}
			}
		}
		
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				adapter1.setbiaoshi(position);
				adapter1.notifyDataSetChanged();
				// A missing children list is treated as empty, so the copy loop runs zero times
				// and the leaf check below still works.
				ArrayList<LinkedHashTreeMap<String, Object>> arraylist = (ArrayList<LinkedHashTreeMap<String, Object>>) two.get(position).get("children");
				if (arraylist == null) arraylist = new ArrayList<LinkedHashTreeMap<String, Object>>();
				// removeAll with itself empties three while keeping the same object that adapter2
				// was built with.
				three.removeAll(three);
				for (int i = 0; i < arraylist.size(); i++) {
					three.add(i, arraylist.get(i));
				}
				if (adapter2 == null) {
					adapter2 = new TypeAdapter(three, 2);
					right_listView.setAdapter(adapter2);
				} else {
					adapter2.notifyDataSetChanged();
				}
				// A leaf category has no sub-list to show, so it goes straight to its goods list,
				// passing from 0 and its id as cid.
				if (arraylist.size() == 0) {
					Intent intent = new Intent(TypeActivity.this,CommonGoodsListActivity.class);
					intent.putExtra("name", two.get(position).get("name").toString());
					intent.putExtra("from", 0);
					intent.putExtra("cid", two.get(position).get("id").toString());
					TypeActivity.this.startActivity(intent);
				}
			}
		});

		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(TypeActivity.this,CommonGoodsListActivity.class);
				intent.putExtra("name", three.get(position).get("name").toString());
				intent.putExtra("from", 0);
				intent.putExtra("cid", three.get(position).get("id").toString());
				TypeActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.mx.store4247.R.layout.type_layout);
		// Defaults to 0, the first top-level category, when the extra is absent.
		postion = this.getIntent().getIntExtra("position", 0);
		initview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			this.finish();
			break;
		default:
			break;
		}
	}

}
