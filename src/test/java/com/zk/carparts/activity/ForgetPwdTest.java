/*
 * Exercises ForgetPwdActivity against the test server. The user requests a code for a registered
 * phone, types the code the server last issued, enters the new password twice and submits. The
 * first test then proves the reset through Personal/editPassword, which rejects a wrong old
 * password and accepts the new one. The second test walks each validation toast in turn.
 */
package com.zk.carparts.activity;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zk.carparts.Harness;
import com.zk.carparts.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password with an SMS code. */
public class ForgetPwdTest extends Harness {

    @Test
    public void resetsThePasswordWithAnSmsCode() {
        JsonObject user = signUp("2");
        String id = user.get("user_id").getAsString(), phone = user.get("telephone").getAsString();
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.forgetpwd_et_phnoe, phone);
        click(forget, R.id.forgetpwd_tv_verift);
        assertEquals("验证码已发送", toast());
        type(forget, R.id.forget_et_verift, server.lastCode(phone));
        // Typing the code sends a verification request, so settle lets it finish before the
        // success toast and the tick image are checked.
        settle();
        assertEquals("验证成功", toast());
        assertEquals(R.mipmap.yes, shadowOf(((ImageView) forget.findViewById(R.id.forget_iv_dui)).getDrawable()).getCreatedFromResId());
        type(forget, R.id.forgetpwd_et_npwd, "abc123");
        type(forget, R.id.forgetpwd_et_spwd, "abc123");
        click(forget, R.id.forget_back);
        assertEquals("密码重置成功", toast());
        assertTrue(forget.isFinishing());
        // 606 for a wrong old password and 200 for abc123 show that the server now holds the new
        // password.
        assertTrue(call("Personal/editPassword", "user_id", id, "old_password", "x", "new_password", "y").contains("606"));
        assertTrue(call("Personal/editPassword", "user_id", id, "old_password", "abc123", "new_password", "y").contains("200"));
    }

    @Test
    public void emptyFieldsMismatchAndWrongCode() {
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        click(forget, R.id.forgetpwd_tv_verift);
        assertEquals("请输入手机号", toast());
        // Each step types its value into the matching entry of fields, then submits and expects
        // its toast; a 0 field means submit with nothing typed. For example, step 4 puts b in the
        // confirm box after a, which gives the mismatch toast. Step 5 retypes a, so only the wrong
        // code 12345 is left to fail.
        String[][] steps = {{"", "请输入手机号"}, {signUp("1").get("telephone").getAsString(), "请输入验证码"},
                {"12345", "请输入密码"}, {"a", "请输入确定密码"}, {"b", "两次密码不一致"}, {"a", "验证码错误"}};
        int[] fields = {0, R.id.forgetpwd_et_phnoe, R.id.forget_et_verift, R.id.forgetpwd_et_npwd, R.id.forgetpwd_et_spwd, R.id.forgetpwd_et_spwd};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                type(forget, fields[i], steps[i][0]);
            }
            click(forget, R.id.forget_back);
            assertEquals(steps[i][1], toast());
        }
        assertFalse(forget.isFinishing());
    }
}
