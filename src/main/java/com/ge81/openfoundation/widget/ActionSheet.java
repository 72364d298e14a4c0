/*
 * A bottom sheet dialog fragment whose rows are built in onCreateView from the items array, so
 * setItems has to come before the view is created. Each item becomes a full-width, centered text
 * row, and tapping any item row only dismisses the sheet; the tapped item is not passed on. The
 * cancel row first asks ActionSheetListener.onCancel whether to stay open. onStart then places the
 * window at the bottom of the screen at full width.
 */
package com.ge81.openfoundation.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge81.openfoundation.util.DisplayUtils;
import com.quark.AiCamera.R;

/**
 * Sheet at the bottom of the screen listing the items, one row each, and a cancel row. Tapping
 * an item closes it; the cancel row asks the listener first.
 */
public class ActionSheet extends DialogFragment {

    /**
     * The empty default lets onCreateView run without a setItems call, and in that case it builds
     * no item rows.
     */
    private String[] items = new String[0];
    private ActionSheetListener listener;

    public interface ActionSheetListener {
        /**
         * Called when the cancel row is tapped; returns true to keep the sheet open.
         */
        boolean onCancel();
    }

    public ActionSheet() {
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setItems(String... items) {
        this.items = items;
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.foundation_action_sheet, container, false);
        final LinearLayout itemsLayout = view.findViewById(R.id.foundation_action_sheet_items);
        for (String item : items) {
            final TextView row = new TextView(inflater.getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(getResources().getColor(R.color.foundation_text));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            // Each row is 50 dp high, which is 150 px at density 3.
            itemsLayout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(50, inflater.getContext()));
        }
        view.findViewById(R.id.foundation_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes when there is no listener or when onCancel returns false. It
                // stays open only when onCancel returns true.
                if (listener == null || !listener.onCancel()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // WRAP_CONTENT lets the height fit the item rows plus the cancel row.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
