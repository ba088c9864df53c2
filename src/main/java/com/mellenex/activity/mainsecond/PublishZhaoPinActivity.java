/*
 * Edits a ZhaoPin record in a form and publishes it to the Bmob backend. When the intent carries
 * one under "data", the form is prefilled from it and publishing updates that record by its object
 * id; otherwise the last draft, kept as JSON in shared preferences under "zhaopin", is restored
 * and publishing saves a new record. saveInfo both builds the record from the fields and rewrites
 * that draft; it runs on each publish and again in onDestroy, so the typed content survives
 * leaving the screen.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.ZhaoPin;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobSaveListener;
import com.mellenex.tool.bmoblistener.BmobUpdateListener;
import com.mellenex.tool.common.JsonUtil;

public class PublishZhaoPinActivity extends Activity {

    @ViewInject(R.id.company_name)
    private EditText mCompanyName;
    @ViewInject(R.id.jobName)
    private EditText mJobName;
    @ViewInject(R.id.money)
    private EditText mMoney;
    @ViewInject(R.id.contactName)
    private EditText mContactName;
    @ViewInject(R.id.contactNumber)
    private EditText mContactNumber;
    @ViewInject(R.id.email)
    private EditText mEmail;
    @ViewInject(R.id.address)
    private EditText mAddress;
    @ViewInject(R.id.need)
    private EditText mNeed;
    @ViewInject(R.id.detail)
    private EditText mDetail;
    @ViewInject(R.id.title_center)
    private TextView mTitleTextView;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_zhaopin);
        ViewUtils.inject(this);
        // The title bar shows a hint about required fields rather than a screen name.
        mTitleTextView.setText("星号为必填项");
        mContext = this;
        ZhaoPin zhaoPin = (ZhaoPin) getIntent().getSerializableExtra("data");
        if (zhaoPin != null) {
            setZhaoPin(zhaoPin);
        } else {
            // Only reached when no record came in the intent, so editing an existing record never
            // loads the draft.
            String json = AbSharedUtil.getString(mContext, "zhaopin");
            if (json != null) {
                JSONObject.parse(json);
                ZhaoPin savedZhaoPin = JsonUtil.toObject(json, ZhaoPin.class);
                // Only a non-null result fills the form; otherwise the fields stay empty.
                if (savedZhaoPin != null) {
                    setZhaoPin(savedZhaoPin);
                }
            }
        }
    }

    @OnClick(R.id.public_bt)
    private void clickPublish(View view) {
        // saveInfo runs first, so the draft is written even if the publish request then fails.
        ZhaoPin zhaoPin = saveInfo();
        ZhaoPin edited = (ZhaoPin) getIntent().getSerializableExtra("data");
        if (edited != null) {
            // The built record has no object id of its own, so the id of the record that came in
            // is passed separately to target it.
            BmobUtils.update(zhaoPin, edited.getObjectId(), new BmobUpdateListener() {
                @Override
                public void success() {
                    AbToastUtil.showToast(mContext, "发布成功");
                }

                @Override
                public void failure(int code) {
                    AbToastUtil.showToast(mContext, "发布失败");
                }
            });
            return;
        }
        BmobUtils.save(zhaoPin, new BmobSaveListener() {
            @Override
            public void success() {
                AbToastUtil.showToast(mContext, "发布成功");
            }

            @Override
            public void failure(int code) {
                AbToastUtil.showToast(mContext, "发布失败");
            }
        });
    }

    /**
     * Reads all nine fields as typed, sets the current user as owner and stores the JSON form of
     * the result as the draft. Empty fields become empty strings and nothing is checked here; each
     * call returns a new, unsaved record.
     */
    private ZhaoPin saveInfo() {
        String companyName = mCompanyName.getText().toString();
        String jobName = mJobName.getText().toString();
        String money = mMoney.getText().toString();
        String contactName = mContactName.getText().toString();
        String contactNumber = mContactNumber.getText().toString();
        String email = mEmail.getText().toString();
        String address = mAddress.getText().toString();
        String need = mNeed.getText().toString();
        String detail = mDetail.getText().toString();

        ZhaoPin zhaoPin = new ZhaoPin();
        // BmobUtils.getCurrentUser returns null when nobody is logged in, as the check in
        // OneShopActivity shows, and that value is stored as is.
        zhaoPin.setUser(BmobUtils.getCurrentUser());
        zhaoPin.setCompanyName(companyName);
        zhaoPin.setJobName(jobName);
        zhaoPin.setEmail(email);
        zhaoPin.setAddress(address);
        zhaoPin.setMoney(money);
        zhaoPin.setNeed(need);
        zhaoPin.setContactName(contactName);
        zhaoPin.setContactNumber(contactNumber);
        zhaoPin.setDetail(detail);
        String json = JsonUtil.toJsonString(zhaoPin);
        AbSharedUtil.putString(mContext, "zhaopin", json);
        return zhaoPin;
    }

    private void setZhaoPin(ZhaoPin zhaoPin) {
        mCompanyName.setText(zhaoPin.getCompanyName());
        mJobName.setText(zhaoPin.getJobName());
        mMoney.setText(zhaoPin.getMoney());
        mContactName.setText(zhaoPin.getContactName());
        mContactNumber.setText(zhaoPin.getContactNumber());
        mEmail.setText(zhaoPin.getEmail());
        mAddress.setText(zhaoPin.getAddress());
        mNeed.setText(zhaoPin.getNeed());
        mDetail.setText(zhaoPin.getDetail());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In edit mode this also overwrites the stored draft with the edited record's fields,
        // which a later new posting will load.
        saveInfo();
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
    private void click(View view) {
        finish();
    }


}
