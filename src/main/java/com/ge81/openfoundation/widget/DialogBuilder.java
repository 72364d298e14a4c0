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
 * Simple message dialog: a title, a message and one OK button. The button reports item 0 to the
 * item select listener and closes the dialog unless the listener returns true.
 */
public class DialogBuilder extends BaseDialog {

    private static final String KEY_TITLE = "foundation_title";
    private static final String KEY_MESSAGE = "foundation_message";

    private String title;
    private String message;

    private TextView titleText;
    private TextView messageText;

    public DialogBuilder() {
        super(R.layout.foundation_dialog);
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        bindTexts();
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        bindTexts();
        return this;
    }

    /**
     * Ends the building; the dialog is shown with show() or showDialog().
     */
    public DialogBuilder create() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.foundation_dialog_title);
        messageText = (TextView) view.findViewById(R.id.foundation_dialog_message);
        view.findViewById(R.id.foundation_dialog_ok).setOnClickListener(this);
        bindTexts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleText = null;
        messageText = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.foundation_dialog_ok) {
            if (itemSelectListener == null || !itemSelectListener.onItemSelected(0)) {
                dismissDialog();
            }
        }
    }

    // Empty texts hide their view.
    private void bindTexts() {
        bindText(titleText, title);
        bindText(messageText, message);
    }

    private static void bindText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
