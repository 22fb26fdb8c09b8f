/*
 * Shows a dialog-styled screen built from intent extras: a title, a message or a text field, and
 * an optional cancel button. It returns text to the caller. onCreate runs getIntentValue, then
 * initView, then doSomething, and each step uses fields the previous one set. OK returns the
 * message text, or non-empty input, under returnValue with RESULT_OK. Cancel finishes without
 * setting a result.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.utils.ToastUtil;

public class DialogMessageActivity extends Activity implements View.OnClickListener {

    /**
     * Extra keys that callers put in the launching intent. Each boolean flag defaults to false
     * when absent, which hides that part of the dialog.
     */
    public static String isCancel = "isCancel";
    public static String isEditText = "isEditText";
    public static String isMsg = "isMsg";
    public static String isTitle = "isTitle";

    public static String edit_hint = "edit_hint";
    public static String edit_type = "edit_type";

    public static String msg = "msg";
    public static String title = "title";
    public static final int REQUEST_CODE_TEXT = 111;
    public static final int REQUEST_CODE_EDIT = 222;
    public static final int REQUEST_CODE_EDIT1 = 333;

    // 1 = 文本消息, 2 = 输入框
    private int currentView = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_message);
        getIntentValue();
        initView();
        alert_btn_cancel.setOnClickListener(this);
        alert_btn_ok.setOnClickListener(this);
        doSomething();
    }

    /**
     * 初始化资源
     */
    private Button alert_btn_cancel;
    private Button alert_btn_ok;
    private EditText alert_edit;
    private TextView alert_message;
    private TextView alert_title;

    /**
     * 操作
     */
    private void doSomething() {
        // If both isMsg and isEditText are set, the edit check runs last, so currentView ends as 2
        // and OK reads the input. If neither is set, currentView stays -1 and OK does nothing.
        if (isCancel_value) {
            alert_btn_cancel.setVisibility(View.VISIBLE);
        } else {
            alert_btn_cancel.setVisibility(View.GONE);
        }
        if (isMsg_value) {
            alert_message.setVisibility(View.VISIBLE);
            alert_message.setText(msg_value);
            currentView = 1;
        } else {
            alert_message.setVisibility(View.GONE);
        }
        if (isEditText_value) {
            alert_edit.setVisibility(View.VISIBLE);
            alert_edit.setHint(edit_hint_value);
            currentView = 2;
        } else {
            alert_edit.setVisibility(View.GONE);
        }
        // An absent or empty title was already replaced by a default in getIntentValue, so the
        // title shows whenever isTitle is true.
        if (isTitle_value) {
            alert_title.setVisibility(View.VISIBLE);
            alert_title.setText(title_value);
        } else {
            alert_title.setVisibility(View.GONE);
        }
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        // Cancel calls finish without setResult, so the caller receives RESULT_CANCELED and no
        // returnValue.
        switch (v.getId()) {
            case R.id.alert_btn_cancel:
                finish();
                break;
            case R.id.alert_btn_ok:
                switch (currentView) {
                    case 1:
                        ok(alert_message.getText().toString());
                        break;
                    case 2:
                        String value = alert_edit.getText().toString();
                        if (!TextUtils.isEmpty(value)) {
                            ok(value);
                        } else {
                            ToastUtil.showShort(this, "不能为空");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true to consume every touch that no child view handles.
        return true;
    }

    /**
     * 初始化数据
     */
    private boolean isCancel_value;

    private boolean isEditText_value;

    private boolean isMsg_value;

    private boolean isTitle_value;

    private String edit_hint_value;

    private String msg_value;

    private String title_value;

    /**
     * 123456789 is also the default in getIntentValue; initView treats that value as meaning no
     * edit_type extra was passed.
     */
    private int edit_type_value = 123456789;

    private void getIntentValue() {
        Intent intent = getIntent();
        isCancel_value = intent.getBooleanExtra(isCancel, false);
        isEditText_value = intent.getBooleanExtra(isEditText, false);
        isMsg_value = intent.getBooleanExtra(isMsg, false);
        isTitle_value = intent.getBooleanExtra(isTitle, false);
        edit_hint_value = intent.getStringExtra(edit_hint);
        msg_value = intent.getStringExtra(msg);
        title_value = intent.getStringExtra(title);
        if (TextUtils.isEmpty(title_value)) {
            title_value = "提示";
        }
        edit_type_value = intent.getIntExtra(edit_type, 123456789);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        alert_btn_cancel = findViewById(R.id.alert_btn_cancel);
        alert_btn_ok = findViewById(R.id.alert_btn_ok);
        alert_edit = findViewById(R.id.alert_edit);
        alert_message = findViewById(R.id.alert_message);
        alert_title = findViewById(R.id.alert_title);

        // The EditText keeps its layout input type unless the caller supplied edit_type.
        if (edit_type_value != 123456789) {
            alert_edit.setInputType(edit_type_value);
        }
    }

    /**
     * Puts content under returnValue with RESULT_OK and closes; in this file, only onClick calls
     * it.
     */
    public void ok(String content) {
        Intent intent = new Intent().putExtra("returnValue", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
