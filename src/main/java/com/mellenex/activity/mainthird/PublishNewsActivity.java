/*
 * Builds a text post with up to nine images and saves it as a XingQu tagged with StaticValue.type.
 * Picking images is a round trip: a tap on the plus cell opens the album chooser, which reopens
 * this screen with the new images. The selection is kept in a static list, so it survives being
 * reopened. Publishing checks the login, then the text, then uploads any images in one batch, and
 * saves only after the upload finishes, using the returned URLs.
 */
package com.mellenex.activity.mainthird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.bean.ImageItem;
import com.mellenex.bean.User;
import com.mellenex.bean.XingQu;
import com.mellenex.constant.StaticValue;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表图文：内容、最多9张图片，保存为StaticValue.type类型的XingQu
 */
public class PublishNewsActivity extends Activity {
	/**
	 * Caps the total number of images. It sets the limit passed to the chooser, and
	 * PictureGridAdapter uses it to decide whether to show the plus cell.
	 */
	private static final int MAX_IMAGE_SIZE = 9;
	// 保存当前实例，供ImageChooseActivity关闭
	public static PublishNewsActivity mPublishNewsActivity;
	// 已选图片，选图界面会重新打开本界面，所以放在静态变量里，直接打开本界面时清空
	private static ArrayList<ImageItem> mImageList = new ArrayList<ImageItem>();
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.title_right_text)
	private TextView mPublishTextView;
	@ViewInject(R.id.have_look_edittext)
	private EditText mContentEditText;
	@ViewInject(R.id.gridview)
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_news);
		ViewUtils.inject(this);
		mPublishNewsActivity = this;
		mTitleTextView.setText("发表");
		mPublishTextView.setVisibility(View.VISIBLE);
		mPublishTextView.setText("发布");
		// Restores the text that was carried through the chooser.
		mContentEditText.setText(getIntent().getStringExtra("content"));
		// image_list holds only the images picked in this round, and they are appended to the ones
		// already kept: 3 kept plus 2 picked gives 5. With no such extra, the screen counts as
		// opened directly and the kept list is cleared.
		List<ImageItem> chosen = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (chosen == null) {
			mImageList.clear();
		} else {
			mImageList.addAll(chosen);
		}
		// The adapter holds the same static list, so later changes to it appear once the grid is
		// redrawn.
		mGridView.setAdapter(new PictureGridAdapter(this, mImageList));
	}

	/**
	 * 点击加号进入相册选择
	 */
	@OnItemClick(R.id.gridview)
	private void onImageClick(AdapterView<?> parent, View view, int position, long id) {
		// The plus cell sits at index size. With 9 images there is no plus cell, and positions 0
		// to 8 never equal 9.
		if (position == mImageList.size()) {
			Intent intent = new Intent(this, ImageBucketChooseActivity.class);
			intent.putExtra("from", "quanzi");
			intent.putExtra("content", mContentEditText.getText().toString());
			// Remaining slots, e.g. 9 − 4 = 5.
			intent.putExtra("can_add_image_size", MAX_IMAGE_SIZE - mImageList.size());
			startActivity(intent);
		}
	}

	@OnClick(R.id.title_right_text)
	private void publish(View v) {
		// Checks run in order: user logged in, non-empty text, then whether images need uploading.
		final User user = BmobUtils.getCurrentUser();
		final String content = mContentEditText.getText().toString().trim();
		if (user == null) {
			AbToastUtil.showToast(this, "请先登录。");
			startActivity(new Intent(this, LoginActivity.class));
		} else if (TextUtils.isEmpty(content)) {
			AbToastUtil.showToast(this, "内容不能为空");
		} else if (mImageList.isEmpty()) {
			// With no images, the post is saved at once with an empty picture list.
			save(user, content, new ArrayList<String>());
		} else {
			AbToastUtil.showToast(this, "正在上传图片...");
			// Local paths in selection order, one for each chosen image.
			String[] paths = new String[mImageList.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = mImageList.get(i).imagePath;
			}
			BmobUtils.uploadBatchFile(paths, new UploadBatchListener() {
				@Override
				public void onSuccess(boolean isFinish, String[] fileNames, String[] urls, BmobFile[] files) {
					// The callback acts only when isFinish is true; it then collects the URL of
					// each returned file and saves the post once.
					if (isFinish) {
						ArrayList<String> pics = new ArrayList<String>();
						for (BmobFile file : files) {
							pics.add(file.getUrl());
						}
						save(user, content, pics);
					}
				}

				@Override
				public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
				}

				@Override
				public void onError(int statuscode, String errormsg) {
					// Nothing is saved on an upload error, and the selected images are kept, so
					// the user can publish again.
					AbToastUtil.showToast(PublishNewsActivity.this, "图片上传失败");
				}
			});
		}
	}

	private void save(User user, String content, ArrayList<String> pics) {
		XingQu xingQu = new XingQu();
		xingQu.setUser(user);
		xingQu.setContent(content);
		xingQu.setPics(pics);
		// The type comes from the shared static StaticValue.type, not from this screen.
		xingQu.setType(StaticValue.type);
		BmobUtils.save(xingQu, new BmobSaveListener() {
			@Override
			public void success() {
				AbToastUtil.showToast(PublishNewsActivity.this, "发布成功");
				// The selection is cleared only after a successful save; on failure it stays so
				// the post can be retried.
				mImageList.clear();
				finish();
			}

			@Override
			public void failure(int code) {
				AbToastUtil.showToast(PublishNewsActivity.this, "发布失败");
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 图片网格：已选图片，未满时末尾加一个加号
	 */
	public static class PictureGridAdapter extends BaseAdapter {
		private final Activity mActivity;
		private final List<ImageItem> mImageList;

		public PictureGridAdapter(Activity activity, List<ImageItem> imageList) {
			mActivity = activity;
			mImageList = imageList;
		}

		@Override
		public int getCount() {
			// Adds one plus cell while there is room: 4 images give 5 cells, with the plus at
			// position 4, and 9 images give 9 cells with no plus.
			return mImageList.size() < MAX_IMAGE_SIZE ? mImageList.size() + 1 : mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than an ImageItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated only when no recycled view is offered.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.item_publish, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
			// Both branches set the image, so a recycled cell never keeps its previous picture.
			if (position == mImageList.size()) {
				imageView.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				ImageDisplay.display(imageView, mImageList.get(position).imagePath, R.drawable.defaultloading);
			}
			return convertView;
		}
	}
}
