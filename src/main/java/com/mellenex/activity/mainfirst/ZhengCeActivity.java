/*
 * Shows a pull-to-refresh list of policy notices and lets managers delete them, with a publish
 * button in the title bar. onCreate builds the adapter over the inherited mDataList and, for a
 * logged-in user, looks up that user's record to decide whether rows show delete buttons or the
 * publish button is hidden. onResume rebuilds the query and hands it, the list listener and the
 * adapter to initRefreshView each time the screen returns. Tapping a row opens the web screen for
 * that notice, and deleting goes through a confirmation dialog before the row leaves the local
 * list.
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
import com.mellenex.bean.User;
import com.mellenex.bean.ZhengCe;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobDeleteListener;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.bmoblistener.BmobFindOneListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

public class ZhengCeActivity extends BaseActivity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	private MyAdapter mMyAdapter;
	@ViewInject(R.id.title_right_text)
	private TextView mWriteZhengCe;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoguang);
		ViewUtils.inject(this);
		mTitleTextView.setText("政策通知");
		mWriteZhengCe.setText("发布");
		mWriteZhengCe.setVisibility(View.VISIBLE);
		mContext = this;
		mMyAdapter = new MyAdapter(mContext, mDataList, R.layout.one_news_item);
		// With no logged-in user nothing is fetched, so the publish button stays shown and
		// delete buttons stay hidden.
		final User user = BmobUser.getCurrentUser(mContext, User.class);
		if (user != null) {
			// 如果已经登录
			// 管理员显示删除按钮，否则隐藏发布按钮
			BmobUtils.findObjectById(user.getObjectId(),
					new BmobFindOneListener<User>() {

						@Override
						public void success(User object) {
							// The manager check is a substring test, so any managerType string
							// containing "2" (for example "2" or "12") turns on the delete
							// buttons. Redrawing afterwards is needed because rows already bound
							// were drawn with isManager false.
							if (object.getManagerType() != null
									&& object.getManagerType().contains("2")) {
								mMyAdapter.setManager(true);
								mMyAdapter.notifyDataSetChanged();
							} else {
								mWriteZhengCe.setVisibility(View.GONE);
							}
						}

						@Override
						public void failure(int code) {
							// A failed lookup is treated like a non-manager, so only the publish
							// button is hidden.
							mWriteZhengCe.setVisibility(View.GONE);

						}
					});
		}
	}

	@OnClick(R.id.title_right_text)
	private void clickRight(View v) {
		startActivity(new Intent(mContext, WriteActivity.class));
	}

	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on mDataList holding ZhengCe rows in the same order as the list view
		// shows them.
		ZhengCe zhengce = (ZhengCe) mDataList.get(position);
		Intent intent = new Intent(mContext, NBWebActivity.class);
		intent.putExtra("url", zhengce.getNewsUrl());
		intent.putExtra("content", zhengce.getContent());
		intent.putExtra("objectId", zhengce.getObjectId());
		intent.putExtra("is_gone_unlike", true);
		// The extras give the web screen the notice's URL, content and id, a flag, and a type
		// number of 5.
		intent.putExtra("type", 5);
		startActivity(intent);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		BmobMyQuery<ZhengCe> query = new BmobMyQuery<ZhengCe>();
		// Notices whose delete field is true are left out, and createdAt descending puts the
		// newest first, with pages of 20.
		query.addWhereNotEqualTo("delete", true);
		query.order("-createdAt");
		setOnePageSize(20);
		initRefreshView(query, new BmobFindListener<ZhengCe>() {

			@Override
			public void success(List<ZhengCe> datas) {
				doSuccess(datas);

			}

			@Override
			public void failure(int code) {
				doFailure(code);
			}

			@Override
			public void onStart() {
				showProgressBar();
			}
		}, mAbPullToRefreshView, mMyAdapter);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

	/**
	 * 内部类 构造DeleteBtnClickListener
	 * 
	 */
	private class DeleteBtnClickListener implements View.OnClickListener {
		/**
		 * Each row gets its own listener holding the notice it was bound to, so the dialog deletes
		 * exactly that object.
		 */
		private ZhengCe zhengce;

		public DeleteBtnClickListener(ZhengCe zc) {
			zhengce = zc;
		}

		@Override
		public void onClick(View v) {
			final CommonDialog commonDialog = new CommonDialog(mContext);
			commonDialog.setTitle("您确定要删除该条目吗");
			commonDialog.setContent("删除后将无法恢复，请谨慎操作。");
			commonDialog.setClickListener(new BaseDialog.ButtonClickListener() {

				@Override
				public void okClick() {
					// 删除数据
					commonDialog.dismiss();
					BmobUtils.deleteObject(zhengce, new BmobDeleteListener() {

						@Override
						public void success() {
							AbToastUtil.showToast(mContext, "删除成功");
							// Only after the server confirms the delete is the row removed
							// locally; a failure just shows a toast and leaves the list unchanged.
							mDataList.remove(zhengce);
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

	private class MyAdapter extends CommonAdapter<ZhengCe> {
		private boolean isManager;

		public MyAdapter(Context context, List<ZhengCe> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, ZhengCe item) {
			helper.setText(R.id.listview_item_title, item.getTitle());
			helper.setText(R.id.time, CutTime.cut(item.getUpdatedAt()));
			Button button = helper.getView(R.id.listview_item_delete);
			// Visibility is set on both branches because row views are recycled, and a reused view
			// must not keep the previous row's state.
			if (isManager) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
			// The listener is attached even when the button is hidden, but a gone view cannot be
			// clicked.
			button.setOnClickListener(new DeleteBtnClickListener(item));
			ImageView imageView = helper.getView(R.id.listview_icon);
			ImageDisplay.display(imageView, item.getIconUrl(), 0);
		}

		public void setManager(boolean isManager) {
			this.isManager = isManager;
		}

	}
}
