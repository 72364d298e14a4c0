package com.ge81.openfoundation.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quark.AiCamera.R;

/**
 * Simple message dialog: a title, a message and one OK button. The button reports item 0 to the
 * item select listener and closes the dialog unless the listener returns true.
 */
public class DialogBuilder extends BaseDialog {

    private String title;
    private String message;

    public DialogBuilder() {
        super(R.layout.foundation_dialog);
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Ends the building; the dialog is shown with show() or showDialog().
     */
    public DialogBuilder create() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.foundation_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.foundation_dialog_message)).setText(message);
        view.findViewById(R.id.foundation_dialog_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (itemSelectListener == null || !itemSelectListener.onItemSelected(0)) {
            dismissDialog();
        }
    }
}
