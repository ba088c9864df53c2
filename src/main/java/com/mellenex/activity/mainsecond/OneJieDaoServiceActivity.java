/*
 * Shows one service entry passed in through the "bean" intent extra: its name, phone number and
 * job text, with the contact person's line filled in but hidden. Tapping the number opens the
 * dialer with that number prefilled, the left title button closes the screen, and the resume/pause
 * overrides report the page's session to Umeng analytics.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.ServiceBean;

public class OneJieDaoServiceActivity extends Activity {

    private Context mContext;

    @ViewInject(R.id.name)
    private TextView mName;
    @ViewInject(R.id.person)
    private TextView mPerson;
    @ViewInject(R.id.number)
    private TextView mNumber;
    @ViewInject(R.id.miaoshu)
    private TextView mMiaoShu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_jiedao_service);
        ViewUtils.inject(this);
        mContext = this;
        // Callers must put a ServiceBean under "bean"; every line below dereferences it without a
        // null check.
        final ServiceBean serviceBean = (ServiceBean) getIntent().getSerializableExtra("bean");
        mName.setText(serviceBean.getName());
        mPerson.setText("负责人："+serviceBean.getPerson());
        // The person label is still set, so making this view visible again needs no other change.
        mPerson.setVisibility(View.GONE);
        mNumber.setText("联系电话:"+serviceBean.getNumber());
        mMiaoShu.setText(serviceBean.getJob());
        // ACTION_DIAL only fills in the dialer, so the user still confirms the call and no call
        // permission is needed.
        mNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + serviceBean.getNumber());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.title_left)
    private  void click(View view){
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
}
