package com.ge81.openclient.business.activity.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ge81.openfoundation.widget.BaseDialog;
import com.quark.AiCamera.R;

/**
 * Offers unlocking a feature by watching a video. Both buttons only close it: the caller's dismiss
 * listener loads the ad.
 */
public final class UnlockDialog extends BaseDialog {

    public UnlockDialog() {
        super(R.layout.dialog_unlock);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.dialog_unlock_watch).setOnClickListener(this);
        view.findViewById(R.id.dialog_unlock_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Either button closes it.
        dismissDialog();
    }
}
