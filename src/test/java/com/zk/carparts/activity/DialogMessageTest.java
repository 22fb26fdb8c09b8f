/*
 * Drives DialogMessageActivity through the extras a caller sets, where flags such as isTitle,
 * isMsg, isCancel and isEditText choose which parts show. The first test checks that a
 * title-and-message dialog returns its message under returnValue on OK, and that cancel gives
 * RESULT_CANCELED. The second checks that an edit dialog with a hint and a numeric input type
 * refuses empty text and returns what was typed.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zk.carparts.Harness;
import com.zk.carparts.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DialogMessageActivity as a caller starts it: a titled message, or an edit box whose text OK returns. */
public class DialogMessageTest extends Harness {

    @Test
    public void messageDialogShowsTitleAndMessageAndReturnsItOnOk() {
        DialogMessageActivity dialog = launch(DialogMessageActivity.class, new Intent()
                .putExtra(DialogMessageActivity.isTitle, true).putExtra(DialogMessageActivity.title, "删除")
                .putExtra(DialogMessageActivity.isMsg, true).putExtra(DialogMessageActivity.msg, "确定删除吗？")
                .putExtra(DialogMessageActivity.isCancel, true));
        // The button captions are read from the buttons themselves, so the expected list fixes
        // only the order: title, message, cancel, OK, with no other text in the content view.
        assertEquals("[删除, 确定删除吗？, " + texts(dialog.findViewById(R.id.alert_btn_cancel)).get(0) + ", "
                + texts(dialog.findViewById(R.id.alert_btn_ok)).get(0) + "]", texts(dialog.findViewById(android.R.id.content)).toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_edit).getVisibility());
        click(dialog, R.id.alert_btn_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("确定删除吗？", shadowOf(dialog).getResultIntent().getStringExtra("returnValue"));

        // Relaunching with a copy of the first intent gives a fresh dialog with the same extras,
        // so cancel is tested on the same setup.
        dialog = launch(DialogMessageActivity.class, new Intent(dialog.getIntent()));
        click(dialog, R.id.alert_btn_cancel);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    @Test
    public void editDialogReturnsTheTypedTextAndRefusesNone() {
        DialogMessageActivity dialog = launch(DialogMessageActivity.class, new Intent()
                .putExtra(DialogMessageActivity.isTitle, true).putExtra(DialogMessageActivity.isEditText, true)
                .putExtra(DialogMessageActivity.edit_hint, "请输入数量").putExtra(DialogMessageActivity.edit_type, InputType.TYPE_CLASS_NUMBER));
        EditText edit = dialog.findViewById(R.id.alert_edit);
        // isTitle is set but no title extra is given, so the title shows its default text; 2 is
        // the value of InputType.TYPE_CLASS_NUMBER, passed in as edit_type.
        assertEquals("提示 请输入数量 2", SetupTest.text(dialog, R.id.alert_title) + " " + edit.getHint() + " " + edit.getInputType());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_message).getVisibility());
        // Cancel stays hidden because isCancel was not put in the intent.
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_btn_cancel).getVisibility());
        click(dialog, R.id.alert_btn_ok);
        // OK with an empty box gives the empty-input toast and keeps the dialog open.
        assertEquals("不能为空", toast());
        assertFalse(dialog.isFinishing());
        type(dialog, R.id.alert_edit, "42");
        click(dialog, R.id.alert_btn_ok);
        assertEquals("42", shadowOf(dialog).getResultIntent().getStringExtra("returnValue"));
    }
}
