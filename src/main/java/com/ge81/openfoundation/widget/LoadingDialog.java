package com.ge81.openfoundation.widget;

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
 * Spinner with a message, shown while the user waits for a result. dismiss() is safe at any
 * time, also before the dialog was shown.
 */
public class LoadingDialog extends BaseDialog {

    private String message;

    public LoadingDialog() {
        super(R.layout.foundation_loading);
        setCancelable(false);
    }

    /**
     * Shows the dialog with message, or with a default text when message is empty.
     */
    public void show(String message) {
        this.message = message;
        showDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        final TextView messageText = view.findViewById(R.id.foundation_loading_message);
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        return view;
    }
}
