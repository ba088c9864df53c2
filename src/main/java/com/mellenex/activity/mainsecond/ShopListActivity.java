/*
 * Lists shops of one shopType fetched through a Bmob query, and a search box narrows the results
 * as the user types; tapping a shop opens OneShopActivity. The type and title come from the
 * launching intent. The type becomes an equality filter on the shared query field, and each text
 * change adds an OR of four contains-conditions to that same query before reloading through
 * initRefreshView. Loaded rows live in the inherited mDataList, which both the adapter and the
 * click handler index by position.
 */
package com.mellenex.activity.mainsecond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.bean.Shop;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity {

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.title_right_text)
	private TextView mRightTextView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.search)
	private EditText mEditText;
	private BaseAdapter mAdapter;
	private Context mContext;
	/**
	 * Shared by the initial load and every search, so the shopType condition and ordering set in
	 * onCreate remain on it alongside any search conditions.
	 */
	private BmobMyQuery<Shop> query = new BmobMyQuery<>();
	/**
	 * Shop category code: 1 when the intent carries no "type" extra, otherwise the caller's value,
	 * such as 100 to 108 from SheQuFuWuActivity.
	 */
	private int mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		ViewUtils.inject(this);
		String title = getIntent().getStringExtra("title");
		if (title == null) {
			title = "商家信息";
		}
		mTitleTextView.setText(title);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText("");
		// Must be assigned before the adapter below is built, because the adapter is constructed
		// with mContext.
		mContext = this;
		mType = getIntent().getIntExtra("type", 1);

		mEditText.addTextChangedListener(new EditChangedListener());

		mAdapter = new CommonAdapter<Shop>(mContext, mDataList, R.layout.one_shop_item) {
			@Override
			public void convert(ViewHolder helper, Shop item) {
				helper.setText(R.id.shop_name, item.getShopName());
				// Removes every occurrence of the fixed community text from the name before
				// display.
				helper.setText(R.id.communityName, item.getCommunityName().replace("社区", ""));
				helper.setText(R.id.shop_address, item.getAddress());
				String number = item.getPhoneNum();
				// Keeps only the text before the first space, so a stored "555 0100" shows as
				// "555"; a number without spaces is shown whole.
				if(number.contains(" "))
					number = number.substring(0, number.indexOf(" "));
				helper.setText(R.id.shop_phone, number);
				RatingBar ratingBar = helper.getView(R.id.shop_star);
				// getStar is cast because RatingBar.setRating takes a float.
				ratingBar.setRating((float) item.getStar());
			}
		};
		setOnePageSize(50);
		// The type is compared as a string: mType 100 yields the condition shopType equal to
		// "100".
		query.addWhereEqualTo("shopType", "" + mType);
		// Newest records come first; among equal createdAt values, lower weight comes first.
		query.order("-createdAt, weight");
		initRefreshView(query, new BmobFindListener<Shop>() {

			@Override
			public void success(List<Shop> list) {
				doSuccess(list);
			}

			@Override
			public void onStart() {
				showProgressBar();
			}

			@Override
			public void failure(int code) {
				doFailure(code);
			}
		}, mAbPullToRefreshView, mAdapter);

	}

	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position, long id) {
		Shop shop = (Shop) mDataList.get(position);
		Intent intent = new Intent(mContext, OneShopActivity.class);
		intent.putExtra("shop", shop);

		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every keystroke starts a new query, matching the current text as a substring of shop
			// name, address, food type or community name.
			String content = s.toString();
			BmobMyQuery<Shop> query1 = new BmobMyQuery<>();
			query1.addWhereContains("shopName", content);
			BmobMyQuery<Shop> query2 = new BmobMyQuery<>();
			query2.addWhereContains("address", content);
			BmobMyQuery<Shop> query3 = new BmobMyQuery<>();
			query3.addWhereContains("shopFoodType", content);
			BmobMyQuery<Shop> query4 = new BmobMyQuery<>();
			query4.addWhereContains("communityName", content);

			List<BmobQuery<Shop>> queries = new ArrayList<>();
			queries.add(query1);
			queries.add(query2);
			queries.add(query3);
			queries.add(query4);
			// The OR group goes onto the shared query, so the shopType condition and ordering from
			// onCreate still apply to search results.
			query.or(queries);
			
			initRefreshView(query, new BmobFindListener<Shop>() {

				@Override
				public void success(List<Shop> list) {
					// Old rows are cleared and the list redrawn before doSuccess receives the
					// search result, so rows from earlier text do not stay on screen.
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					doSuccess(list);
				}

				@Override
				public void failure(int code) {
					doFailure(code);
				}

				@Override
				public void onStart() {
					showProgressBar();
				}
			}, mAbPullToRefreshView, mAdapter);

		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
