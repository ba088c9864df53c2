/*
 * Lets the user write a title and content, saves them as a ZhengCe record, and keeps an unsent
 * draft across visits. onCreate restores the draft from shared preferences. The publish button
 * checks both fields and then saves. onDestroy writes the draft back unless a save succeeded,
 * which the success flag records.
 */
package com.mellenex.activity.mainfirst;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.edittext.DeletableEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.bean.ZhengCe;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobSaveListener;

/**
 * 发表页面
 */
public class WriteActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private DeletableEditText title;
	@ViewInject(R.id.content)
	private DeletableEditText content;
	@ViewInject(R.id.title_right_text)
	private TextView mPublish;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;

	/**
	 * Set only in the save callback, before finish, so onDestroy knows not to store a draft.
	 */
	private boolean success;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		ViewUtils.inject(this);

		mTitleTextView.setText("发布政策通知");
		mPublish.setText("确定发布");
		mPublish.setVisibility(View.VISIBLE);

		// Both keys default to an empty string when no draft exists.
		String t = AbSharedUtil.getString(mContext, "zhengce_title",
				"");
		String c = AbSharedUtil.getString(mContext, "zhengce_content",
				"");

		title.setText(t);
		content.setText(c);

	}

	@OnClick(R.id.title_right_text)
	private void clickRight(View view) {

		String ti = title.getText().toString();
		String co = content.getText().toString();

		// The title is checked first, so when both are empty only the title shakes and only its
		// message shows.
		if (TextUtils.isEmpty(ti)) {
			title.setShakeAnimation();
			AbToastUtil.showToast(mContext, "标题不能为空");
		} else if (TextUtils.isEmpty(co)) {
			content.setShakeAnimation();
			AbToastUtil.showToast(mContext, "内容不能为空");
		} else {
			ZhengCe zhengCe = new ZhengCe();
			zhengCe.setTitle(ti);
			zhengCe.setContent(co);

			BmobUtils.save(zhengCe, new BmobSaveListener() {

				@Override
				public void success() {
					success = true;
					// The draft keys are cleared before finish so the next visit starts empty.
					AbSharedUtil.putString(mContext, "zhengce_title",
							"");
					AbSharedUtil.putString(mContext,
							"zhengce_content", "");
					AbToastUtil.showToast(mContext, "发布成功");
					finish();
				}

				@Override
				public void failure(int code) {
					AbToastUtil.showToast(mContext, "发布失败，请检查网络连接");
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The draft text is read from the views, so any exit other than a successful publish saves
		// what was typed.
		if (!success) {
			String t = title.getText().toString();
			String c = content.getText().toString();

			AbSharedUtil.putString(mContext, "zhengce_title", t);
			AbSharedUtil.putString(mContext, "zhengce_content", c);

			// The toast shows when either field has text, for example a title with empty content;
			// when both are blank, blank strings are still saved but no toast shows.
			if (!"".equals(t) || !"".equals(c)) {
				AbToastUtil.showToast(mContext, "已保存为草稿");
			}
		}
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
