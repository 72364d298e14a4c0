package com.ge81.openfoundation.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quark.AiCamera.R;

/**
 * Spinner with a message, shown while the user waits for a result.
 */
public class LoadingDialog extends BaseDialog {

    private String message;
    private TextView messageText;

    public LoadingDialog() {
        super(R.layout.foundation_loading);
    }

    /**
     * Shows the dialog with message, or with a default text when message is empty.
     */
    public void show(String message) {
        this.message = message;
        bindMessage();
        showDialog();
    }

    /**
     * Safe at any time, also before the dialog was shown.
     */
    @Override
    public void dismiss() {
        dismissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored after the activity was recreated: no one waits for it any more.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        messageText = (TextView) view.findViewById(R.id.foundation_loading_message);
        bindMessage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageText = null;
    }

    private void bindMessage() {
        if (messageText != null) {
            if (TextUtils.isEmpty(message)) {
                messageText.setText(R.string.foundation_loading);
            } else {
                messageText.setText(message);
            }
        }
    }
}
