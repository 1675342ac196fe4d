/*
 * Lists the current user's warranty cards. When the "from" extra is "myactivity", a JSON request
 * carrying uid and token is sent through WarrantyCardDetailTask. Result code 1000 shows the list
 * through MyAdapter, 1001 shows the no-card button instead, and a failure shows that button plus a
 * toast. Both the success and failure callbacks hand WARRANTY_CARD to UnNetWork. Each row shows
 * product fields, an online or offline icon and a repair-record panel. The panel starts collapsed
 * and is filled with record rows the first time it is opened.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {

	private View top;
	private RelativeLayout left_return_btn;
	private TextView the_title, title_name;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Value of the "from" extra. It decides whether initview loads data, and MyAdapter uses it to
	 * limit the row count for "qrcode".
	 */
	private String FROM;
	private Button no_warranty_card;
	private UnNetWork netWork;
	/**
	 * Holds the last cards list read from the task; it stays null until a success callback copies
	 * it.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD=null;
	
	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);

		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store53267.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));

		title_name = (TextView) findViewById(com.mx.store53267.R.id.title_name);
		title_name.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(com.mx.store53267.R.id.result_bxk_listview);
		no_warranty_card = (Button) findViewById(com.mx.store53267.R.id.no_warranty_card);

		// Only the "myactivity" entry triggers a load here; for any other value the list keeps no
		// adapter and shows nothing.
		if (FROM.equals("myactivity")) {
			// token is sent as an empty string unless USER_MAP exists and holds a non-empty
			// "token".
			String token = "";
			if (Database.USER_MAP != null) {
				if (Database.USER_MAP.get("token") != null) {
					if (Database.USER_MAP.get("token").length() != 0) {
						token = Database.USER_MAP.get("token");
					}
				}
			}
			getWarrantyCardDetails("", Constant.UID, token, getResources().getString(com.mx.store4247.R.id.search_clean_word), null);
		}
		left_return_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.mx.store4247.R.layout.warranty_card);
		FROM = (String) this.getIntent().getExtras().get("from");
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

	/**
	 * Builds the body {"request":"UFIXS","param":{"uid":uid,"token":token}} as JSON and runs the
	 * task against the warranty_card container. netWork is created on the first call and reused
	 * afterwards.
	 */
	public void getWarrantyCardDetails(String id, String uid, String token, String searchword, ViewGroup view) {
		if (netWork == null) {
			netWork = new UnNetWork();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		param.put("token", token);
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("request", "UFIXS");
		body.put("param", param);
		String rep = JsonHelper.toJson(body);

		// task is final so both callbacks can read its code and WARRANTY_CARD fields once it
		// finishes.
		final WarrantyCardDetailTask task = new WarrantyCardDetailTask("", WarrantyCardActivity.this, (ViewGroup) findViewById(com.mx.store53267.R.id.warranty_card), rep);
		task.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// Copied before branching, so WARRANTY_CARD is what gets passed to netWork below,
				// whatever the code.
				WARRANTY_CARD = task.WARRANTY_CARD;
				if(task.code==1001){  //没有数据时显示按钮并隐藏列表
					no_warranty_card.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					// Only code 1000 shows the list; any code other than 1000 or 1001 leaves
					// visibility as it was.
					if(task.code==1000){
						no_warranty_card.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						
						// The adapter is built on the first success. Later successes only notify
						// the existing adapter, which keeps the list it was constructed with.
						if(adapter==null){
							adapter=new MyAdapter(WarrantyCardActivity.this, WARRANTY_CARD, FROM);
							listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}
				}
				netWork.setNetWorkParameter(null, com.mx.store53267.R.id.warranty_card, WARRANTY_CARD, 1);
			}

			@Override
			public void onFailed() {
				// On failure WARRANTY_CARD keeps whatever an earlier success stored, or null.
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Toast.makeText(WarrantyCardActivity.this, getResources().getString(com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT).show();
				netWork.setNetWorkParameter(null, com.mx.store53267.R.id.warranty_card, WARRANTY_CARD, 1);
			}
		});
	}

	/**
	 * Binds each warranty card map to a row and keeps the open and closed state of that row's
	 * record panel.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private ArrayList<LinkedHashTreeMap<String, Object>> list;
		private String from;

		public MyAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
			this.from = from;
		}

		@Override
		// 获得商品的个数[得到你有多少个小方框]
		public int getCount() {
			// For "qrcode" at most one row is shown, so a list of 3 cards gives a count of 1 and
			// only the first card appears. A null list gives 0 in both modes.
			if (from.equals("qrcode")) {
				return list == null ? 0 : 1;
			} else {
				return list == null ? 0 : list.size();
			}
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
			// Uses the ViewHolder tag pattern: child views are looked up only when a row is
			// inflated, and reused rows read them back from the tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children, null);

				holder.image_view = (ImageView) convertView.findViewById(com.mx.store53267.R.id.image_view);
				holder.product_name = (TextView) convertView.findViewById(com.mx.store53267.R.id.product_name);
				holder.product_labeling = (TextView) convertView.findViewById(com.mx.store53267.R.id.product_labeling);
				holder.starting_time = (TextView) convertView.findViewById(com.mx.store53267.R.id.starting_time);
				holder.warranty_time = (TextView) convertView.findViewById(com.mx.store53267.R.id.warranty_time);
				holder.product_description = (TextView) convertView.findViewById(com.mx.store53267.R.id.product_description);
				holder.warranty_record = (TextView) convertView.findViewById(com.mx.store53267.R.id.warranty_record);
				holder.warranty_record_lay = (LinearLayout) convertView.findViewById(com.mx.store53267.R.id.warranty_record_lay);
				holder.have_record = (LinearLayout) convertView.findViewById(com.mx.store53267.R.id.have_record);
				holder.but_hidden = (Button) convertView.findViewById(com.mx.store53267.R.id.but_hidden);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every bind resets the record toggle to its closed look and hides the panel. A
			// recycled row may have been left open by another card.
			holder.warranty_record.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
			holder.warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
			holder.warranty_record.setTextColor(0xff838281);
			holder.warranty_record_lay.setVisibility(View.GONE);

			if (list.get(position).get("goods_name") != null) {
				holder.product_name.setText(String.valueOf(list.get(position).get("goods_name")));
			}
			
			if (list.get(position).get("good_unique") != null) {
				holder.product_labeling.setText(String.valueOf(list.get(position).get("good_unique")));
			}
			
			if (list.get(position).get("addtime") != null) {
				holder.starting_time.setText(String.valueOf(list.get(position).get("addtime")));
			}
			
			if (list.get(position).get("warrant") != null) {
				// warrant is parsed as a float and cut to an int, so "12.0" or "12.9" both show
				// 12. A tab and the unit string follow it.
				String wa=String.valueOf((int)Float.parseFloat(String.valueOf(list.get(position).get("warrant"))));
				holder.warranty_time.setText(wa+"\t"+getResources().getString(com.mx.store4247.R.id.integral_price_2));
			}
			
			if (list.get(position).get("description") != null) {
				holder.product_description.setText(String.valueOf(list.get(position).get("description")));
			}
			
			// The image is cleared first. A gid that parses to 0 gives the offline icon; a missing
			// or nonzero gid gives the online icon.
			holder.image_view.setImageResource(0);
			if (list.get(position).get("gid") != null
					&& Integer.valueOf(String.valueOf(list.get(position).get("gid"))) == 0) {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
			} else {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
			}
			
			ArrayList<LinkedHashTreeMap<String, Object>> record=null;
			// m_log is used only when present and not an empty string. An empty list is turned
			// into null, so addGoods shows the no-record row instead.
			if ((list.get(position).get("m_log") != null) && (!list.get(position).get("m_log").equals(""))) {
				LinkedHashTreeMap<String, Object> goods_list = list.get(position);
				if (goods_list == null || goods_list.equals("")) {

				} else {
					record = (ArrayList<LinkedHashTreeMap<String, Object>>) goods_list
							.get("m_log");
					if (record.size() <= 0) {
						record = null;
					}
				}
			}
			
			// Clears record rows left by the card this recycled row showed before. The first open
			// after binding then builds rows for the current card.
			holder.have_record.removeAllViews();
			addGoods(record, holder.warranty_record, holder.warranty_record_lay, holder.have_record, holder.but_hidden);
			
			return convertView;
		}

		/**
		 * Sets the listeners for one row. Tapping titleView opens the panel and fills have_record
		 * only while it has no children, so repeated taps never add duplicate rows. Tapping the
		 * button only hides the panel and leaves the built rows in place.
		 */
		public void addGoods(final ArrayList<LinkedHashTreeMap<String, Object>> record, final TextView titleView, final LinearLayout detailLayout, final LinearLayout have_record, final Button button) {
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					titleView.setText(getResources().getString(com.mx.store4247.R.id.item_information_title));
					titleView.setBackgroundColor(0xffcccccc);
					titleView.setTextColor(0xffffffff);
					detailLayout.setVisibility(View.VISIBLE);
					
					if (record == null || record.equals("")) {
						// With no records, a single record layout is added with its no-record text
						// shown.
						if (have_record.getChildCount() <= 0) {
							View record_view = getLayoutInflater().inflate(com.mx.store4247.R.layout.warranty_card_record, null);
							TextView no_tv = (TextView) record_view.findViewById(com.mx.store53267.R.id.no_record_warranty);
							no_tv.setVisibility(View.VISIBLE);
							no_tv.setText(getResources().getString(com.mx.store4247.R.id.order_detial_listview));
							have_record.addView(record_view);
						}
					} else {
						if (have_record.getChildCount() <= 0) {
							LayoutInflater inflater = getLayoutInflater();
							for (int i = 0; i < record.size(); i++) {
								View record_view = inflater.inflate(com.mx.store4247.R.layout.warranty_card_record, null);
								TextView time = (TextView) record_view.findViewById(com.mx.store53267.R.id.record_warranty_time);
								TextView describe = (TextView) record_view.findViewById(com.mx.store53267.R.id.record_warranty_describe);
								
								// Each record row shows that entry's addtime and info.
								// String.valueOf turns a missing key into the text "null".
								time.setText(String.valueOf(record.get(i).get("addtime")));
								describe.setText(String.valueOf(record.get(i).get("info")));
								have_record.addView(record_view);
							}
						}
					}
				}
			});
			
			// Restores the same closed look that getView sets when binding.
			button.setOnClickListener(new View.OnClickListener() {//隐藏
				@Override
				public void onClick(View v) {
					titleView.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
					titleView.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
					titleView.setTextColor(0xff838281);
					detailLayout.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * Caches a row's child views in the row's tag, so findViewById runs only when the row is
		 * inflated.
		 */
		public final class ViewHolder {
			
			public ImageView image_view;//在线、线下
			public TextView product_name;//商品名称
			public TextView product_labeling;//商品标号
			public TextView starting_time;//起始时间
			public TextView warranty_time;//保修时间
			public TextView product_description;//商品描述
			public TextView warranty_record;//保修记录
			public LinearLayout warranty_record_lay;//保修记录（内容）
			public LinearLayout have_record;//保修记录里面的保修记录
			public Button but_hidden;//隐藏按钮
		}
	}
}
