package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view: shows a placeholder "Ad" box instead of an ad. Nothing
 * is fetched; a tap on the placeholder reports c() (the rewarding event) to the listener.
 */
public class AdView extends FrameLayout {

    private final TextView placeholder;
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.c();
                }
            }
        });
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Ends the ad: it reports nothing more to its listener. */
    public void destroy() {
        adListener = null;
    }

    /** Sizes the placeholder to the ad size; no ad is fetched. */
    public void loadAd(AdRequest request) {
        int height = adSize != null ? adSize.getHeight() : 50;
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = (LayoutParams) placeholder.getLayoutParams();
        params.height = Math.round(height * density);
        if (adSize != null && adSize.getWidth() > 0) {
            params.width = Math.round(adSize.getWidth() * density);
        }
        placeholder.setLayoutParams(params);
    }
}
