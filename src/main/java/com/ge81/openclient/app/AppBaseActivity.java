package com.ge81.openclient.app;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quark.AiCamera.R;

/**
 * Base of the app's screens. The screen's own layout goes into the content frame of a root layout
 * that has a toolbar with a back button and the title above it.
 */
public class AppBaseActivity extends FragmentActivity implements View.OnClickListener {

    private View mRootView;
    private View mToolbar;
    private ImageView mBackButton;
    private TextView mTitleView;
    private FrameLayout mContentFrame;

    /** Whether the screen draws under the status bar; applied when the root is made. */
    private boolean mLayoutToStatusBar;

    /**
     * The root layout. It must hold a FrameLayout base_activity_content; base_activity_toolbar,
     * base_activity_back and base_activity_title are optional.
     */
    public int getRootViewResId() {
        return R.layout.base_activity;
    }

    public int getBackButtonResId() {
        return R.mipmap.base_back;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        final FrameLayout content = ensureRootView();
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        final FrameLayout content = ensureRootView();
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes the root layout on first use and returns its content frame.
     */
    private FrameLayout ensureRootView() {
        if (mContentFrame != null) {
            return mContentFrame;
        }
        super.setContentView(getRootViewResId());

        mContentFrame = findViewById(R.id.base_activity_content);
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mToolbar = findViewById(R.id.base_activity_toolbar);
        mBackButton = findViewById(R.id.base_activity_back);
        mTitleView = findViewById(R.id.base_activity_title);

        if (mBackButton != null) {
            mBackButton.setImageResource(getBackButtonResId());
            mBackButton.setOnClickListener(this);
        }
        if (mTitleView != null) {
            mTitleView.setText(getTitle());
        }
        applyLayoutToStatusBar();
        return mContentFrame;
    }

    public void showToolbar(boolean show) {
        if (mToolbar != null) {
            mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showToolbar(boolean show, boolean showBackButton) {
        showToolbar(show);
        if (mBackButton != null) {
            mBackButton.setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * true lets the screen draw under a transparent status bar; false keeps it below the bar.
     */
    public void setLayoutToStatusBar(boolean toStatusBar) {
        mLayoutToStatusBar = toStatusBar;
        final View decorView = getWindow().getDecorView();
        final int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        final int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(toStatusBar ? flags | layoutFlags : flags & ~layoutFlags);
        if (toStatusBar) {
            setStatusBarColor(Color.TRANSPARENT);
        }
        applyLayoutToStatusBar();
    }

    /**
     * Below the status bar the root takes the system bar insets as padding. That also keeps it
     * below the bar where the system draws every window edge to edge.
     */
    private void applyLayoutToStatusBar() {
        if (mRootView != null) {
            mRootView.setFitsSystemWindows(!mLayoutToStatusBar);
            mRootView.requestApplyInsets();
        }
    }

    public void setStatusBarColor(int color) {
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Clicks of the views this activity listens to. The back button closes the screen.
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.base_activity_back) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
