/*
 * Covers signing up, resetting a password and logging in through LoginActivity,
 * SetPasswordActivity and the SMS RegisterActivity under Robolectric. verify walks the phone form
 * from whichever activity started it and returns the password page. submit types a password and
 * presses the login button on either screen. The Mine helpers open the main screen, read rows from
 * the server tables and check which activity was started next. Each test checks the toasts, the
 * saved user row and the values kept by AbSharedUtil, whose stored password is emptied after
 * signup and after a reset.
 */
package com.mellenex.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONObject;
import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.MainActivity;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.activity.login.SetPasswordActivity;
import com.mellenex.tool.BmobUtils;

import cn.bmob.v3.BmobServer;
import cn.smssdk.gui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.mellenex.user.Mine.row;
import static com.mellenex.user.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Fills the SMS stand-in's page (label, phone field, 下一步) and opens the password page it leads to. */
	private static SetPasswordActivity verify(Activity from, String phone) throws Exception {
		// Builds RegisterActivity from the intent the calling activity started, so that must be
		// its next started activity.
		RegisterActivity sms = Robolectric.buildActivity(RegisterActivity.class, Mine.next(from, RegisterActivity.class)).setup().get();
		// The form is the first child of the content view; its child 1 is the phone field and
		// child 2 the next button, so this depends on that layout order.
		ViewGroup form = (ViewGroup) ((ViewGroup) sms.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(phone);
		form.getChildAt(2).performClick();
		// Pressing next makes the calling activity, not the SMS page, start SetPasswordActivity
		// with the phone passed as an extra.
		Intent next = Mine.next(from, SetPasswordActivity.class);
		assertEquals(phone, next.getStringExtra("phone"));
		return Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
	}

	/**
	 * The same pair of ids names the password field and the button on both LoginActivity and
	 * SetPasswordActivity.
	 */
	private static void submit(Activity activity, String password) throws Exception {
		((EditText) activity.findViewById(R.id.user_password_input)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void registerFromProfileSignsUpANewPhoneWithTenPoints() throws Exception {
		// A null phone means no one is logged in before the main screen opens.
		MainActivity main = Mine.open("{}", null, null).get();
		Mine.tab(main).findViewById(R.id.btn_regist).performClick();
		SetPasswordActivity set = verify(main, "13800000001");
		submit(set, "secret1");
		Screens.settle();
		assertEquals("新用户注册，赠送10个积分", ShadowToast.getTextOfLatestToast());
		// The table started empty, so row 0 is the user the signup created.
		JSONObject user = BmobServer.table(set, "_User").getJSONObject(0);
		assertEquals("13800000001", user.getString("username"));
		assertEquals("secret1", user.getString("password"));
		assertEquals(10, user.getIntValue("score"));
		assertEquals("这个家伙很懒，什么也不说。。", user.getString("signature"));
		// The nickname is a fixed prefix followed by exactly four digits, so its digits may differ
		// from one signup to the next.
		assertTrue(user.getString("nickName").matches("邻居\\d{4}"));
		assertEquals("13800000001", AbSharedUtil.getString(set, "username"));
		// The phone is remembered, but the stored password is left empty.
		assertEquals("", AbSharedUtil.getString(set, "password"));
		assertTrue(set.isFinishing());
	}

	@Test
	public void forgetOnLoginPageRefusesShortPasswordsAndChangesAKnownOne() throws Exception {
		Screens.seed("{'_User': [{'objectId': 'u1', 'username': '13800000002', 'password': 'oldpass', 'score': 7}]}");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		// The forget link finishes the login page as it starts the SMS page.
		assertTrue(login.isFinishing());
		SetPasswordActivity set = verify(login, "13800000002");
		submit(set, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNotNull(set.findViewById(R.id.user_password_input).getAnimation());
		submit(set, "12345");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		// Settling after the refused attempts shows that nothing was saved: the old password is
		// still stored.
		Screens.settle();
		assertEquals("oldpass", row("_User", "u1").getString("password"));

		submit(set, "newpass");
		Screens.settle();
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The reset updates the existing row, so the table still holds one user and the score of 7
		// is kept.
		assertEquals(1, BmobServer.table(set, "_User").size());
		assertEquals("newpass", row("_User", "u1").getString("password"));
		assertEquals(7, row("_User", "u1").getIntValue("score"));
		assertEquals("13800000002", AbSharedUtil.getString(set, "username"));
		assertEquals("", AbSharedUtil.getString(set, "password"));
		assertTrue(set.isFinishing());
	}

	@Test
	public void loginPrefilledStoresChannelAndKeepsScore() throws Exception {
		Screens.seed("{'_User': [{'objectId': 'u1', 'username': '13800000003', 'password': 'secret1', 'score': 12, 'nickName': '老张'}]}");
		Context app = RuntimeEnvironment.getApplication();
		// The saved username and password prefill the login fields, and the saved channel id is
		// written into the user row on login.
		AbSharedUtil.putString(app, "username", "13800000003");
		AbSharedUtil.putString(app, "password", "secret1");
		AbSharedUtil.putString(app, "channelId", "ch-42");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000003", text(login, R.id.user_name_input));
		assertEquals("secret1", text(login, R.id.user_password_input));
		login.findViewById(R.id.login_btn).performClick();
		Screens.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("ch-42", row("_User", "u1").getString("channelId"));
		// Login also sets isAndroid on the row and leaves the score at 12.
		assertTrue(row("_User", "u1").getBooleanValue("isAndroid"));
		assertEquals(12, row("_User", "u1").getIntValue("score"));
		assertEquals("老张", BmobUtils.getCurrentUser().getNickName());
	}

	@Test
	public void loginChecksEachFieldAndRefusesAWrongPassword() throws Exception {
		Screens.seed("{'_User': [{'objectId': 'u1', 'username': '13800000004', 'password': 'secret1'}]}");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.user_name_input);
		EditText pass = (EditText) login.findViewById(R.id.user_password_input);
		// Each case is a name, a password and the expected toast: an empty phone, a ten-digit
		// phone, an empty password and a five-character password.
		String[][] cases = { { "", "secret1", "请输入手机号" }, { "1380000000", "secret1", "请输入11位手机号码" },
				{ "13800000004", "", "请输入密码" }, { "13800000004", "12345", "密码不能少于6位" } };
		for (String[] c : cases) {
			name.setText(c[0]);
			pass.setText(c[1]);
			// Clearing the animations first means each case proves its own field was shaken, not
			// one left over from an earlier case.
			name.clearAnimation();
			pass.clearAnimation();
			login.findViewById(R.id.login_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Cases that use the valid password must flag the name field, and the rest the
			// password field.
			assertNotNull(c[2], (c[1].equals("secret1") ? name : pass).getAnimation());
		}
		// A well-formed but wrong password passes the field checks and is refused only once the
		// pending request settles, leaving no current user.
		submit(login, "wrong1");
		Screens.settle();
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(BmobUtils.getCurrentUser());

		// The login_text link starts another LoginActivity and finishes this one.
		login.findViewById(R.id.login_text).performClick();
		Mine.next(login, LoginActivity.class);
		assertTrue(login.isFinishing());
	}
}
