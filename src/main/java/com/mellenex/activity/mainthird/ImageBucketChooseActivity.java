/*
 * Reads every image from MediaStore once in onCreate, groups the images by album name and lists
 * one row per album. The album order, the image lists and the click handler all share two fields:
 * a list of names and a map from each name to its images. A click passes the chosen album's images
 * to the picker screen, along with the caller's extras.
 */
package com.mellenex.activity.mainthird;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.ImageItem;
import com.mellenex.tool.displayimage.ImageDisplay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册列表：手机里按相册分组的图片，选中一个相册后进入ImageChooseActivity
 */
public class ImageBucketChooseActivity extends Activity {
	// 保存当前实例，供ImageChooseActivity关闭
	public static ImageBucketChooseActivity mImageBucketChooseActivity;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.xiangce_listview)
	private ListView mListView;
	/**
	 * Album names in first-seen order. Because the query is sorted newest first, this puts the
	 * album with the newest image at the top. A row's position indexes this list.
	 */
	private List<String> mBucketNames = new ArrayList<String>();
	/**
	 * Maps each album name to its images, newest first; the map has exactly one key for each entry
	 * in mBucketNames.
	 */
	private LinkedHashMap<String, ArrayList<ImageItem>> mBuckets = new LinkedHashMap<String, ArrayList<ImageItem>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		ViewUtils.inject(this);
		mImageBucketChooseActivity = this;
		mTitleTextView.setText("相册");
		// Loaded before the adapter is created, so the list is already filled when it is first
		// drawn.
		loadBuckets();
		mListView.setAdapter(new CommonAdapter<String>(this, mBucketNames, R.layout.item_bucket_list) {
			@Override
			public void convert(ViewHolder helper, String item) {
				// Every album holds at least one image, because an album is only created while an
				// image is being added to it. get(0) is therefore always there, and it is the
				// album's newest image, used as the cover.
				List<ImageItem> images = mBuckets.get(item);
				helper.setText(R.id.name, item);
				helper.setText(R.id.count, images.size() + "张");
				ImageView cover = helper.getView(R.id.cover);
				ImageDisplay.display(cover, images.get(0).imagePath, R.drawable.pictures_no);
			}
		});
	}

	/**
	 * 从MediaStore读出所有图片，按相册名分组，新图在前
	 */
	private void loadBuckets() {
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// DATE_ADDED DESC makes the cursor return the newest images first, which fixes both the
		// album order and the order inside each album.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves both collections empty, so the list shows no albums.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			String name = cursor.getString(2);
			// The first time a name appears, its album list is created and the name is recorded.
			// For example, rows from albums A, B, A give names [A, B], with A holding two images.
			if (!mBuckets.containsKey(name)) {
				mBuckets.put(name, new ArrayList<ImageItem>());
				mBucketNames.add(name);
			}
			mBuckets.get(name).add(item);
		}
		// Closed once every row has been read.
		cursor.close();
	}

	@OnItemClick(R.id.xiangce_listview)
	private void onBucketClick(AdapterView<?> parent, View view, int position, long id) {
		String name = mBucketNames.get(position);
		Intent intent = new Intent(this, ImageChooseActivity.class);
		// Passes the album's whole image list as a serializable extra.
		intent.putExtra("image_list", mBuckets.get(name));
		intent.putExtra("buck_name", name);
		// Forwards the caller's extras unchanged; can_add_image_size defaults to 9 when the caller
		// did not set it.
		intent.putExtra("from", getIntent().getStringExtra("from"));
		intent.putExtra("content", getIntent().getStringExtra("content"));
		intent.putExtra("can_add_image_size", getIntent().getIntExtra("can_add_image_size", 9));
		startActivity(intent);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if the field still points to this instance. If a newer instance has
		// replaced it (A created, then B created, then A destroyed), the field stays B.
		if (mImageBucketChooseActivity == this) {
			mImageBucketChooseActivity = null;
		}
	}
}
