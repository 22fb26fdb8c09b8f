/*
 * Shows a two-button confirm dialog and reports the choice to a registered callback, 1 for the
 * sure button and 2 for cancel, then dismisses itself. The msg string is read from the arguments
 * Bundle when the view is created.
 */
package com.zk.carparts.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zk.carparts.R;

//弹出提示框
public class PromptDialog extends DialogFragment {
    private String  mMsg;
    private OnCallback  onCallback;
    private TextView    tv_dialog_cancel,   tv_dialog_sure;
    private View        mView;

    public interface OnCallback {
        void    onSuccess(int choice); //1确定,2取消
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_del,container);
        // getArguments() must not be null, so an arguments Bundle has to be set before the dialog
        // is shown.
        mMsg = getArguments().getString("msg"); //接收参数
        initView();
        return mView;
    }

    private void initView() {
        tv_dialog_cancel = mView.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_sure = mView.findViewById(R.id.tv_dialog_sure);

        // onCallback must be set through setOnCallback before either button is tapped; the
        // callback runs before dismiss.
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallback.onSuccess(2);
                dismiss();
            }
        });

        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallback.onSuccess(1);
                dismiss();
            }
        });
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }
}
