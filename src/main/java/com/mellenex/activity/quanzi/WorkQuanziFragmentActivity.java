/*
 * Shows the work circles (QuanZi) the signed-in user belongs to in a grid, ordered by descending
 * weight, with a local "添加" tile appended at the end. onCreate runs the circle query and, on
 * success, stores the list in mList and binds the grid adapter. itemClick reads mList by position,
 * so it depends on that load having finished. Tapping the 添加 tile only shows a toast. Tapping a
 * real circle fetches that circle's users relation and opens WorkQuanZiActivity when the current
 * user is among them, and shows a no-permission dialog otherwise.
 */
package com.mellenex.activity.quanzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobPointer;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.ab.view.dialog.BaseDialog;
import com.ab.view.dialog.CommonDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.mainthird.WorkQuanZiActivity;
import com.mellenex.bean.QuanZi;
import com.mellenex.bean.User;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.List;

public class WorkQuanziFragmentActivity extends Activity {
	@ViewInject(R.id.quanzi_gridview)
	private GridView mGridView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	private Context mContext;
	/**
	 * Set by the circle query callback in onCreate, trailing placeholder included; null until that
	 * callback succeeds.
	 */
	private List<QuanZi> mList;

	@OnItemClick(R.id.quanzi_gridview)
	private void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The placeholder tile is recognised by its name alone, so any circle whose name is 添加
		// takes this branch too.
		if ("添加".equals(mList.get(position).getName())) {
			AbToastUtil.showLongToast(mContext, "如您需要加入更多工作圈子，请与相关部门联系");
		} else {
			final QuanZi quanZi = mList.get(position);
			BmobMyQuery<User> query = new BmobMyQuery<User>();
			// Membership is read again from the tapped circle's users relation at tap time,
			// instead of being inferred from the list query.
			query.addWhereRelatedTo("users", new BmobPointer(quanZi));
			BmobUtils.findObjectsByOther(query, new BmobFindListener<User>() {

				@Override
				public void success(List<User> list) {
					User currentUser = BmobUtils.getCurrentUser();
					boolean isUser = false;
					// With no signed-in user isUser stays false, so every real circle ends in the
					// no-permission dialog.
					if (currentUser != null) {
						for (User user : list) {
							// Members are matched by objectId, and the loop stops at the first
							// match.
							if (user.getObjectId().equals(
									currentUser.getObjectId())) {
								isUser = true;
								break;
							}
						}
					}
					if (isUser) {// 是

						Intent intent = new Intent(mContext,
								WorkQuanZiActivity.class);
						intent.putExtra("title", quanZi.getName());
						intent.putExtra("id", quanZi.getObjectId());
						startActivity(intent);

					} else {// 不是
						final CommonDialog dialog = new CommonDialog(
								WorkQuanziFragmentActivity.this.mContext);
						AbToastUtil.showToast(mContext,
								"工作圈子为便于街道各科室（或社区）与合作单位沟通而设立，如需加入圈子请与各科室（或社区）联系。");
						dialog.showContentEdittext(true, false);
						dialog.setContent("您好，您不是该圈子内成员");
						dialog.setTitle("您没有权限查看");
						dialog.setYes("我知道了");
						dialog.setNo("取消");
						dialog.show();
						// Both buttons only dismiss the dialog, and the listener is attached after
						// show().
						dialog.setClickListener(new BaseDialog.ButtonClickListener() {

							@Override
							public void okClick() {
								dialog.dismiss();
							}

							@Override
							public void cancleClick() {
								dialog.dismiss();
							}

						});
					}
				}

				@Override
				public void failure(int code) {
					AbToastUtil.showToast(mContext, "网络连接失败");
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_work_quanzi);
		ViewUtils.inject(this);
		mContext = this;
		mTitleTextView.setText("工作圈子");
		User user = BmobUtils.getCurrentUser();
		BmobMyQuery<QuanZi> query = new BmobMyQuery<QuanZi>();
		// The leading minus sorts by weight in descending order, so higher-weight circles come
		// first in the grid.
		query.order("-weight");
		// Without a signed-in user no membership filter is added, so circles are listed regardless
		// of membership.
		if (user != null) {
			BmobMyQuery<User> innerQuery = new BmobMyQuery<User>();
			innerQuery.addWhereEqualTo("username", user.getUsername());
			// Keeps only circles whose users relation contains a _User row with the current
			// username. For example, username u1 matches only circles whose users include u1.
			query.addWhereMatchesQuery("users", "_User", innerQuery);
		}
		BmobUtils.findObjectsByOther(query, new BmobFindListener<QuanZi>() {

			@Override
			public void success(List<QuanZi> list) {
				mList = list;
				QuanZi quanZi = new QuanZi();
				// The placeholder is appended after the server results, so it is always the last
				// grid cell. Only its name is set.
				quanZi.setName("添加");
				mList.add(quanZi);
				mGridView.setAdapter(new CommonAdapter<QuanZi>(mContext, mList, R.layout.quanzi_gridview_item) {

					@Override
					public void convert(ViewHolder helper, QuanZi item) {
						ImageView imageView = helper.getView(R.id.id_icon);
						// The placeholder gets a local drawable, and every other circle loads its
						// icon through ImageDisplay.
						if ("添加".equals(item.getName())) {
							imageView.setImageResource(R.drawable.jiahao);
						} else {
							ImageDisplay.display(item.getIcon(), imageView);
						}
					}
				});
			}

			@Override
			public void failure(int code) {
				AbToastUtil.showToast(mContext, "获取信息失败");
			}
		});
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

	@OnClick({ R.id.title_left })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

}
