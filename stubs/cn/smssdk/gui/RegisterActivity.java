// Stand-in for the Mob SMSSDK phone verification page (not served here): the entered number counts as verified.
package cn.smssdk.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Sends no SMS code: the number typed here goes at once to the registered EventHandler as a
 * completed verification, under "phone", and the page closes.
 */
public class RegisterActivity extends Activity {
    static EventHandler callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("填写手机号码");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        label.setText("请输入您的手机号码");
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("手机号码");
        Button next = new Button(this);
        next.setText("下一步");
        layout.addView(label);
        layout.addView(phone);
        layout.addView(next);
        setContentView(layout);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("phone", number);
                if (callback != null) {
                    callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
                }
                finish();
            }
        });
    }
}
