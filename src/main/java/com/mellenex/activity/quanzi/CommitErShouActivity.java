/*
 * A form for a second-hand listing with description, price, contact name and phone, and an image
 * grid that is shown only for sale listings. The type, the image list and the adapter are instance
 * state. readIntent fills them both when the screen is first created and when the album chooser
 * brings it back, so text and images picked in between are added to what is already there.
 * Publishing checks the required fields, uploads the images in one batch if needed, and then saves
 * a SecondHandMarket.
 */
package com.mellenex.activity.quanzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;

import com.ab.util.AbToastUtil;
import com.bmob.btp.callback.UploadBatchListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.mainthird.ImageBucketChooseActivity;
import com.mellenex.activity.mainthird.PublishNewsActivity;
import com.mellenex.bean.ImageItem;
import com.mellenex.bean.SecondHandMarket;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobSaveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布二手信息：type 1 出售（可带图片），type 2 求购。
 * 选图界面回到本界面时（singleTask）经onNewIntent带回描述和图片。
 */
public class CommitErShouActivity extends Activity {
	/**
	 * Cap on images, used for the chooser's remaining-slot count. The shared grid adapter reads
	 * PublishNewsActivity's own constant, which is also 9.
	 */
	private static final int MAX_IMAGE_SIZE = 9;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.title_right_text)
	private TextView mPublishTextView;
	@ViewInject(R.id.ershou_edit)
	private EditText mDescriptionEdit;
	@ViewInject(R.id.price_edit)
	private EditText mPriceEdit;
	@ViewInject(R.id.contactname_edit)
	private EditText mContactNameEdit;
	@ViewInject(R.id.phonenum_edit)
	private EditText mPhoneEdit;
	@ViewInject(R.id.gridview)
	private GridView mGridView;
	/**
	 * Kept so readIntent can redraw the grid when new images arrive.
	 */
	private BaseAdapter mAdapter;
	/**
	 * Instance state, not static like PublishNewsActivity's. It persists across onNewIntent
	 * because the same instance is reused.
	 */
	private ArrayList<ImageItem> mImageList = new ArrayList<ImageItem>();
	/**
	 * Defaults to 1 (sell) until an intent supplies a value.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_ershou);
		ViewUtils.inject(this);
		mPublishTextView.setVisibility(View.VISIBLE);
		mPublishTextView.setText("发布");
		// The adapter must exist before readIntent, which calls notifyDataSetChanged on it.
		mAdapter = new PublishNewsActivity.PictureGridAdapter(this, mImageList);
		mGridView.setAdapter(mAdapter);
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntent(intent);
	}

	private void readIntent(Intent intent) {
		// A missing extra keeps the current type, so an intent that carries only text and images
		// does not reset it.
		type = intent.getIntExtra("type", type);
		mTitleTextView.setText(type == 1 ? "我要出售" : "我要求购");
		// The grid is hidden when buying, so images can only be added to a sale listing.
		mGridView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		String content = intent.getStringExtra("content");
		// The description is overwritten only when content was passed, so the typed text is kept
		// otherwise.
		if (content != null) {
			mDescriptionEdit.setText(content);
		}
		List<ImageItem> chosen = (List<ImageItem>) intent.getSerializableExtra("image_list");
		if (chosen != null) {
			// New images are appended to the earlier ones: 2 kept plus 3 picked gives 5.
			mImageList.addAll(chosen);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击加号进入相册选择
	 */
	@OnItemClick(R.id.gridview)
	private void onImageClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the plus cell, at index size, opens the chooser; taps on image cells do
		// nothing.
		if (position == mImageList.size()) {
			Intent intent = new Intent(this, ImageBucketChooseActivity.class);
			intent.putExtra("from", "ershou");
			intent.putExtra("content", mDescriptionEdit.getText().toString());
			// Remaining slots, e.g. 9 − 5 = 4.
			intent.putExtra("can_add_image_size", MAX_IMAGE_SIZE - mImageList.size());
			startActivity(intent);
		}
	}

	@OnClick(R.id.title_right_text)
	private void publish(View v) {
		final String description = mDescriptionEdit.getText().toString().trim();
		final String price = mPriceEdit.getText().toString().trim();
		final String contactName = mContactNameEdit.getText().toString().trim();
		final String phone = mPhoneEdit.getText().toString().trim();
		// All four text fields are required; trimming makes input of only spaces count as empty.
		if (TextUtils.isEmpty(description) || TextUtils.isEmpty(price) || TextUtils.isEmpty(contactName)
				|| TextUtils.isEmpty(phone)) {
			AbToastUtil.showToast(this, "请填写所有必填项");
		} else if (type != 1 || mImageList.isEmpty()) {
			save(description, price, contactName, phone, new ArrayList<String>());
		} else {
			AbToastUtil.showToast(this, "正在上传图片...");
			String[] paths = new String[mImageList.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = mImageList.get(i).imagePath;
			}
			BmobUtils.uploadBatchFile(paths, new UploadBatchListener() {
				@Override
				public void onSuccess(boolean isFinish, String[] fileNames, String[] urls, BmobFile[] files) {
					// Saves once, when isFinish is true, using the URL of each returned file.
					if (isFinish) {
						ArrayList<String> pictures = new ArrayList<String>();
						for (BmobFile file : files) {
							pictures.add(file.getUrl());
						}
						save(description, price, contactName, phone, pictures);
					}
				}

				@Override
				public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
				}

				@Override
				public void onError(int statuscode, String errormsg) {
					// Nothing is saved on an upload error; the form and images stay for another
					// try.
					AbToastUtil.showToast(CommitErShouActivity.this, "图片上传失败");
				}
			});
		}
	}

	private void save(String description, String price, String contactName, String phone, List<String> pictures) {
		SecondHandMarket market = new SecondHandMarket();
		market.setType(type);
		market.setDescription(description);
		market.setPrice(price);
		market.setContactName(contactName);
		market.setPhoneNumber(phone);
		market.setPictures(pictures);
		BmobUtils.save(market, new BmobSaveListener() {
			@Override
			public void success() {
				AbToastUtil.showToast(CommitErShouActivity.this, "发布成功");
				// The screen closes only on success; on failure the inputs remain filled.
				finish();
			}

			@Override
			public void failure(int code) {
				AbToastUtil.showToast(CommitErShouActivity.this, "发布失败");
			}
		});
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
