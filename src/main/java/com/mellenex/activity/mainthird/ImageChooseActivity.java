/*
 * Shows a grid of the images handed in by the caller and lets the user pick up to a set number of
 * them. On finish, it forwards the picks and the caller's text to a publish screen chosen by the
 * "from" extra. Selection is kept in two places that the item click listener keeps in step: the
 * isSelected flag on each ImageItem and the selectedImgs map keyed by imageId. The finish button
 * shows the running count out of the limit. Static instance handles let this screen, the album
 * bucket screen and the publish screen be closed from each other.
 */
package com.mellenex.activity.mainthird;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.quanzi.CommitErShouActivity;
import com.mellenex.adapter.ImageGridAdapter;
import com.mellenex.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这个是用于进行图片的浏览的界面
 */
public class ImageChooseActivity extends Activity {
	// 显示手机里的所有图片的列表控件
	private GridView mGridView;
	// 图片异步加载的适配器
	private ImageGridAdapter mAdapter;
	// 从图库中获取的图片数据
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Picked images keyed by imageId. Its size drives the counter and limit check, and its values
	 * become the forwarded list, so that list follows HashMap order rather than tap order.
	 */
	private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
	/**
	 * Album name shown as the title, or "请选择" when the caller sent none or an empty one.
	 */
	private String mBucketName;
	// 从常规界面设定的，可选图片的数量。
	private int availableSize;
	// 展示相册名字
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	// 展示取消信息
	@ViewInject(R.id.title_right_text)
	private TextView mCancleTextView;
	@ViewInject(R.id.finish_btn)
	private Button mFinishBtn;
	// 保存当前实例，可以在其他地方关闭
	public static ImageChooseActivity mImageChooseActivity;
	// 接收从其他界面传递过来的数据。
	private String content;
	/**
	 * Routes the finish button: "havelook" or "quanzi" go to PublishNewsActivity, "ershou" goes to
	 * CommitErShouActivity, and any other value starts nothing.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_image_choose);
		ViewUtils.inject(this);
		// Static handle to this instance so other screens can finish it; cleared in onDestroy.
		mImageChooseActivity = this;
		// 接收调用者传递过来的图片数据
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		// Keeps the adapter and the click handler working on an empty list when no "image_list"
		// extra was sent.
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		from = getIntent().getStringExtra("from");
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = "请选择";
		}
		// Limit on picks, 9 when the caller leaves it out; with 0, every new pick is refused.
		availableSize = getIntent().getIntExtra("can_add_image_size", 9);
		// 初始化控件
		initView();
		// Only read when finish is clicked, so fetching it after initView is harmless.
		content = getIntent().getStringExtra("content");
		// 初始化监听器
		initListener();
	}

	/**
	 * 1、展示相册列表头部
	 */
	private void initView() {
		// 设置显示相册名
		mTitleTextView.setText(mBucketName);
		// 设置显示取消信息显示为顶部
		mCancleTextView.setVisibility(View.VISIBLE);
		mCancleTextView.setText("取消");
		// 展示列表的设定
		mGridView = (GridView) findViewById(R.id.gridview);
		// Transparent selector removes the grid's default press highlight over the thumbnails.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImageGridAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		// 设置完成按钮文本框内容
		mFinishBtn.setText("完成" + "(" + selectedImgs.size() + "/" + availableSize + ")");
		// 显示view
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 点击完成处理监听
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击完成后，进行下一步的跳转
				if ("havelook".equals(from) || "quanzi".equals(from)) {
					// The publish screen gets "from" as the int 8, unlike the string used here.
					Intent intent = new Intent(ImageChooseActivity.this, PublishNewsActivity.class);
					intent.putExtra("content", content);
					intent.putExtra("from", 8);
					// Copies the map values into an ArrayList so they travel as one Serializable
					// extra under the same "image_list" key this screen reads.
					intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
					startActivity(intent);
				} else if ("ershou".equals(from)) {
					// 这里是二手
					Intent intent = new Intent(ImageChooseActivity.this, CommitErShouActivity.class);
					// The second-hand screen is told type 1 and gets the same content and image
					// list.
					intent.putExtra("type", 1);
					intent.putExtra("content", content);
					intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
					startActivity(intent);
				}
				// 关闭掉其他界面
				closeOtherActivity();
				// Runs for every "from" value, so an unknown value just closes the screens with
				// nothing forwarded.
				finish();
			}
		});
		// 当选中图片时，进行判断（是取消还是选中）
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mDataList directly, which works because the adapter was
				// built on this same list.
				ImageItem item = mDataList.get(position);
				// A tap on a picked image unpicks it and is never limited; only new picks are
				// checked.
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				} else {
					// 不能在超过指定的数字
					if (selectedImgs.size() >= availableSize) {
						// With availableSize 3 and three picked, a fourth tap shows "最多选择3张图片" and
						// returns with no state changed.
						Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					// 先进行选中效果的展示
					item.isSelected = true;
					// 将该数据放入到要结果返回的列表中
					selectedImgs.put(item.imageId, item);
				}
				// 展示选中状态
				mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
				// Redraws the grid so the changed isSelected flag shows.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 关闭其他相关界面
	 */
	private void closeOtherActivity() {
		// 关闭相册分类界面
		if (ImageBucketChooseActivity.mImageBucketChooseActivity != null) {
			// Each handle is null-checked because the screen it refers to may not be open.
			ImageBucketChooseActivity.mImageBucketChooseActivity.finish();
		}
		if (PublishNewsActivity.mPublishNewsActivity != null) {
			PublishNewsActivity.mPublishNewsActivity.finish();
		}
	}

	/**
	 * 取消按钮的退出效果
	 */
	@OnClick(R.id.title_right_text)
	private void cancle(View v) {
		// Closes the album screens; the screen below them keeps its text and pictures.
		if (ImageBucketChooseActivity.mImageBucketChooseActivity != null) {
			// Cancel closes the bucket screen but leaves any publish screen open.
			ImageBucketChooseActivity.mImageBucketChooseActivity.finish();
		}
		finish();
	}

	/**
	 * 左上角点击的效果
	 */
	@OnClick(R.id.title_left)
	private void click(View v) {
		// The title's left button closes only this screen, returning to the bucket screen if it is
		// open.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause.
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
		// Clears the static handle only if it still points here, so a newer instance's handle is
		// not wiped.
		if (mImageChooseActivity == this) {
			mImageChooseActivity = null;
		}
	}
}
