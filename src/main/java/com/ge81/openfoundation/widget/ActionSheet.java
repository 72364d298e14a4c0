package com.ge81.openfoundation.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge81.openfoundation.util.DisplayUtils;
import com.quark.AiCamera.R;

/**
 * Sheet at the bottom of the screen listing the items, one row each, and a cancel row. Tapping
 * an item closes it; the cancel row asks the listener first.
 */
public class ActionSheet extends DialogFragment {

    private static final String KEY_ITEMS = "foundation_items";

    private String[] items = new String[0];
    private ActionSheetListener listener;

    private LinearLayout itemsLayout;

    public interface ActionSheetListener {
        /**
         * Called when the cancel row is tapped; returns true to keep the sheet open.
         */
        boolean onCancel();
    }

    public ActionSheet() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setItems(String... items) {
        this.items = items == null ? new String[0] : items.clone();
        bindItems();
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            final String[] saved = savedInstanceState.getStringArray(KEY_ITEMS);
            if (saved != null) {
                items = saved;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.foundation_action_sheet, container, false);
        itemsLayout = (LinearLayout) view.findViewById(R.id.foundation_action_sheet_items);
        view.findViewById(R.id.foundation_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onCancel()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        bindItems();
        return view;
    }

    @Override
    public void onStart() {
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full width at the bottom; the rows draw their own background.
            final Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        itemsLayout = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray(KEY_ITEMS, items);
    }

    // One row per item, with a divider between rows.
    private void bindItems() {
        if (itemsLayout == null) {
            return;
        }
        itemsLayout.removeAllViews();
        final int rowHeight = DisplayUtils.dpToPx(50, itemsLayout.getContext());
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                final View divider = new View(itemsLayout.getContext());
                divider.setBackgroundColor(ContextCompat.getColor(itemsLayout.getContext(), R.color.foundation_divider));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            itemsLayout.addView(createRow(items[i]), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private TextView createRow(String text) {
        final TextView row = new TextView(itemsLayout.getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(ContextCompat.getColor(row.getContext(), R.color.foundation_text));
        row.setBackgroundColor(ContextCompat.getColor(row.getContext(), R.color.foundation_background));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return row;
    }
}
