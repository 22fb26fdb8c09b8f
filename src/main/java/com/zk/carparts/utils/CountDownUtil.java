/*
 * Locks a send-code button for 60 seconds as soon as the object is constructed, counting down on
 * the button text once a second and re-enabling it at the end. The constructor posts the runnable
 * to the given handler, so the timer is created on that handler's thread and its callbacks touch
 * the button there.
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

public class CountDownUtil {
    private TextView btnSendCode;
    private Context context;
    private int countDownTime = 1000 * 60;

    public CountDownUtil(Context context, Handler handler, TextView btnSendCode) {
        this.btnSendCode = btnSendCode;
        this.context = context;
        // Field initializers run before the constructor body, so attemptLockout is already set
        // when it is posted here.
        handler.post(attemptLockout);
    }

    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            // 定义倒计时器
            new CountDownTimer(countDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    btnSendCode.setEnabled(false);
                    // Shows whole seconds left, so 59999 ms remaining reads as "59秒后重试".
                    btnSendCode.setText(millisUntilFinished / 1000 + "秒后重试");
                }

                @Override
                public void onFinish() {
                    btnSendCode.setText("点击获取");
                    btnSendCode.setEnabled(true);
                }
            }.start();
        }
    };
}
