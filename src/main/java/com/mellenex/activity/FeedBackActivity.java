/*
 * Shows the user's feedback conversation from the Umeng feedback SDK as a list of reply text and
 * time, and adds new replies typed into the box at the bottom. onCreate must run first, because it
 * loads the default conversation and builds the adapter over its reply list, and send uses both.
 */
package com.mellenex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务反馈：用户已发送的反馈及其时间，底部输入框发送新的反馈。
 */
public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.title_center)
	private TextView title;
	@ViewInject(R.id.umeng_fb_reply_list)
	private ListView mListView;
	@ViewInject(R.id.umeng_fb_reply_content)
	private EditText mContentEdit;

	private Conversation mConversation;
	private CommonAdapter<Reply> adapter;
	/**
	 * The pattern gives minute precision, and this one instance is reused by every row the adapter
	 * draws.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		title.setText("服务反馈");

		mConversation = new FeedbackAgent(mContext).getDefaultConversation();
		adapter = new CommonAdapter<Reply>(mContext, mConversation.getReplyList(), R.layout.umeng_fb_list_item) {
			@Override
			public void convert(ViewHolder helper, Reply item) {
				helper.setText(R.id.umeng_fb_reply_content, item.content);
				helper.setText(R.id.umeng_fb_reply_date, format.format(new Date(item.created_at)));
			}
		};
		mListView.setAdapter(adapter);
	}

	@OnClick(R.id.umeng_fb_send)
	private void send(View v) {
		String content = mContentEdit.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty and is refused
		// with a toast.
		if (content.length() == 0) {
			AbToastUtil.showToast(mContext, "请输入反馈内容");
			return;
		}
		mConversation.addUserReply(content);
		mContentEdit.setText("");
		// Redraws the list after the reply has been added to the conversation.
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.title_left)
	private void fin(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking; the onPause and onResume calls are paired for each
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
