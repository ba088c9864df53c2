/*
 * Lists HuoDong records not flagged as deleted, newest first, in a pull-to-refresh list, and lets
 * a manager publish or delete entries. onCreate reloads the current user from the server. A
 * manager type containing "3" turns on per-row delete buttons in MyAdapter, and otherwise, or when
 * the lookup fails, the publish button is hidden. Each row's delete button opens a confirmation
 * dialog and, after a successful server delete, removes the item from the inherited mDataList and
 * refreshes the adapter. Tapping a row opens NBWebActivity with the item's link and content.
 */
package com.mellenex.activity.mainfirst;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.bean.HuoDong;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobDeleteListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

/**
 * 活动页面
 */
public class HuoDongActivity extends BaseActivity {

	/**
	 * Kept as a field so the user lookup and delete callbacks can switch on manager mode and
	 * redraw the rows later.
	 */
	private MyAdapter mMyAdapter;

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.title_right_text)
	private TextView mWritehuodong;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the BaoGuang layout, which supplies the refresh view, list and title bar ids
		// injected here.
		setContentView(R.layout.activity_baoguang);
		ViewUtils.inject(this);

		mTitleTextView.setText("活动");
		mWritehuodong.setText("发布");

		mContext = this;

		mMyAdapter = new MyAdapter(mContext, mDataList,
				R.layout.one_news_item);

		// With no logged-in user no lookup runs, so manager mode stays off and the publish button
		// keeps its layout visibility.
		User user = BmobUser.getCurrentUser(mContext, User.class);
		if (user != null) {
			// The manager type is read from a fresh fetch by objectId, not from the locally cached
			// user.
			BmobUtils.findObjectById(user.getObjectId(),
					new BmobFindOneListener<User>() {

						@Override
						public void success(User user) {
							if (user.getManagerType() != null && user.getManagerType().contains("3")) {
								mMyAdapter.setManager(true);
								// Rows may already be bound before this callback arrives, so they
								// are redrawn to show the delete buttons.
								mMyAdapter.notifyDataSetChanged();
							} else {
								mWritehuodong.setVisibility(View.GONE);
							}
						}

						@Override
						public void failure(int code) {
							mWritehuodong.setVisibility(View.GONE);
						}
					});
		}
		final BmobMyQuery<HuoDong> query = new BmobMyQuery<>();
		// Only entries whose delete field is not true are listed.
		query.addWhereNotEqualTo("delete", true);
		query.order("-createdAt");
		this.setOnePageSize(20);
		this.initRefreshView(query, new BmobFindListener<HuoDong>() {

			@Override
			public void success(List<HuoDong> list) {
				HuoDongActivity.this.doSuccess(list);
			}

			@Override
			public void failure(int code) {
				HuoDongActivity.this.doFailure(code);
			}

			@Override
			public void onStart() {
				HuoDongActivity.this.showProgressBar();
			}
		}, mAbPullToRefreshView, mMyAdapter);

	}

	@OnClick(R.id.title_right_text)
	private void clickRight(View view) {
		startActivity(new Intent(mContext, WriteActivity.class));
	}

	/**
	 * A raw CommonAdapter whose isManager flag, false by default, decides whether the delete
	 * button shows on every bind.
	 */
	private class MyAdapter extends CommonAdapter {

		private boolean isManager;

		public MyAdapter(Context context, List mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, Object item) {
			HuoDong huoDong = (HuoDong) item;
			helper.setText(R.id.listview_item_title, huoDong.getTitle());
			helper.setText(R.id.time, CutTime.cut(huoDong.getUpdatedAt()));

			// Visibility is set in both branches because a recycled row view keeps whatever state
			// its previous item left.
			Button mButton = helper.getView(R.id.listview_item_delete);
			if (isManager) {
				mButton.setVisibility(View.VISIBLE);
			} else {
				mButton.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind, so a recycled button always deletes the
			// item it currently shows.
			mButton.setOnClickListener(new DeleteBtnClickListener(huoDong));
			ImageDisplay.display(
					helper.getView(R.id.listview_icon),
					huoDong.getIconUrl(), 0);
		}

		public void setManager(boolean isManager) {
			this.isManager = isManager;
		}
	}

	/**
	 * Holds the HuoDong of one row and asks for confirmation before deleting it.
	 */
	private class DeleteBtnClickListener implements View.OnClickListener {

		private HuoDong huodong;

		public DeleteBtnClickListener(HuoDong huodong) {
			this.huodong = huodong;
		}

		@Override
		public void onClick(View view) {
			final CommonDialog commonDialog = new CommonDialog(mContext);
			commonDialog.setTitle("您确定要删除该条目吗");
			commonDialog.setContent("删除后将无法恢复，请谨慎操作。");
			commonDialog.setClickListener(new BaseDialog.ButtonClickListener() {

				@Override
				public void okClick() {
					// The dialog closes before the request starts, so the outcome is reported only
					// by toast.
					commonDialog.dismiss();

					BmobUtils.deleteObject(huodong,
							new BmobDeleteListener() {

								@Override
								public void success() {
									AbToastUtil.showToast(mContext, "删除成功");
									// The local list changes only after the server confirms, and
									// on failure the row stays.
									mDataList.remove(huodong);
									mMyAdapter.notifyDataSetChanged();
								}

								@Override
								public void failure(int code) {
									AbToastUtil.showToast(mContext, "删除失败，请稍后重试");
								}
							});

				}

				@Override
				public void cancleClick() {
					commonDialog.dismiss();
				}
			});
			commonDialog.show();
		}
	}

	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position,
			long id) {
		HuoDong item = (HuoDong) mDataList.get(position);
		Intent intent = new Intent(mContext, NBWebActivity.class);
		intent.putExtra("url", item.getNewsUrl());

		intent.putExtra("content", item.getContent());
		intent.putExtra("objectId", item.getObjectId());
		// Same extras as the other list screens, but with type 6.
		intent.putExtra("type", 6);
		startActivity(intent);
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

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

}
