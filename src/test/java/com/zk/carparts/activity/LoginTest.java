/*
 * Checks LoginActivity's phone and SMS code login against the test server. Requesting a code
 * starts a countdown on the send button. A correct code opens MainActivity, finishes the login
 * screen and stores the user's state, type and phone in preferences. The second test covers the
 * empty-phone, empty-code and wrong-code toasts.
 */
package com.zk.carparts.activity;

import android.os.Looper;
import android.widget.TextView;

import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.view.PreferenceUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and SMS code. */
public class LoginTest extends Harness {

    @Test
    public void logsInWithPhoneAndSmsCode() {
        String phone = signUp("1").get("telephone").getAsString();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        click(login, R.id.tv_login_ver);
        assertEquals("验证码已发送", toast());
        TextView send = login.findViewById(R.id.tv_login_ver);
        assertEquals("60秒后重试", send.getText().toString());
        // Idling the main looper for 61 seconds runs the whole 60-second countdown, after which
        // the button shows its starting label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("点击获取", send.getText().toString());
        type(login, R.id.et_login_ver, server.lastCode(phone));
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Preferences must hold the state and type as the strings checked here, and the phone
        // under the telephone key.
        assertEquals("1", SharedfUtils.isGetUserState(login));
        assertEquals("1", SharedfUtils.isGetUserType(login));
        assertEquals(phone, PreferenceUtils.getPrefString(login, "telephone", ""));
    }

    @Test
    public void emptyFieldsAndWrongCode() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_ver);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_login_phone, signUp("2").get("telephone").getAsString());
        click(login, R.id.login_btn);
        assertEquals("请输入验证码", toast());
        type(login, R.id.et_login_ver, "x");
        click(login, R.id.login_btn);
        assertEquals("验证码错误", toast());
        // No activity was started, so a failed check never leaves the login screen.
        assertNull(next(login));
    }
}
