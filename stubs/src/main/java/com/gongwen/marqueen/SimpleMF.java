package com.gongwen.marqueen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the marquee library's view factory: builds one single-line TextView per item
 * (its text is String.valueOf(item)) for SimpleMarqueeView to flip through.
 */
public class SimpleMF<T> {

    private final Context context;
    private final List<View> views = new ArrayList<>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    /** Sets the items, replacing the views built before. */
    public void setData(List<T> items) {
        views.clear();
        if (items == null) {
            return;
        }
        for (T item : items) {
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(item));
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            views.add(textView);
        }
    }

    /** The views built for the items, in order. */
    public List<View> getMarqueeViews() {
        return Collections.unmodifiableList(views);
    }
}
