/*
 * Demo screen whose buttons each exercise one app facility: toolbar visibility, a dialog, an
 * action sheet, an in-app web page, a permission request, an asynchronous GET request, and session
 * and user key-value storage. onCreateView inflates the layout, shows the device ID from the
 * application, and registers the fragment as click listener on every button. onViewClick,
 * overridden from BaseFragment, switches on the view ID to run the matching demo. loadData only
 * sets the title.
 */
package com.ge81.openclient.business.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge81.openclient.app.AppApplication;
import com.ge81.openclient.app.BaseFragment;
import com.ge81.openclient.app.PermissionChecker;
import com.ge81.openclient.net.NetApi;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openfoundation.app.AppNavigator;
import com.ge81.openfoundation.net.NetCallback;
import com.ge81.openfoundation.widget.ActionSheet;
import com.ge81.openfoundation.widget.BaseDialog;
import com.ge81.openfoundation.widget.DialogBuilder;
import com.orhanobut.logger.Logger;
import com.quark.AiCamera.R;

public class DemoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.demo_fragment_main, container, false);

        // ui binding
        final TextView textTitle = root.findViewById(R.id.text_title);
        // Shows the device ID taken from the application singleton behind a fixed label.
        textTitle.setText("设备ID: " + AppApplication.getInstance().getAppDeviceId());

        // The fragment is the listener for all eight buttons, and each ID here has a matching case
        // in onViewClick.
        root.findViewById(R.id.btn_hide_toolbar).setOnClickListener(this);
        root.findViewById(R.id.btn_show_toolbar).setOnClickListener(this);
        root.findViewById(R.id.btn_show_dialog).setOnClickListener(this);
        root.findViewById(R.id.btn_show_action).setOnClickListener(this);
        root.findViewById(R.id.btn_show_web).setOnClickListener(this);
        root.findViewById(R.id.btn_show_permission).setOnClickListener(this);
        root.findViewById(R.id.btn_show_net).setOnClickListener(this);
        root.findViewById(R.id.btn_db).setOnClickListener(this);

        return root;
    }

    @Override
    public final void onViewClick(View v) {
        // An ID with no case falls out of the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_hide_toolbar:
                setToolbarVisible(false);
                break;
            case R.id.btn_show_toolbar:
                setToolbarVisible(true);
                break;
            case R.id.btn_show_dialog:
                // Builds a titled dialog with a fixed message. create returns the builder itself,
                // so the listener and show calls go to the same object.
                final DialogBuilder dialog = new DialogBuilder().setTitle("Demo")
                        .setMessage("这是一个演示对话框")
                        .create();
                // The listener returns false for every item and takes no other action.
                dialog.setItemSelectListener(new BaseDialog.ItemSelectListener() {
                    @Override
                    public boolean onItemSelected(int which) {
                        return false;
                    }
                });
                dialog.show();
                break;
            case R.id.btn_show_action:
                final ActionSheet actionSheet = new ActionSheet();
                actionSheet.setItems("第一项", "第二项", "第三项");
                actionSheet.setCancelable(true);
                actionSheet.setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
                // The sheet needs a support FragmentManager, taken from the navigator's current
                // activity. If that activity is not a FragmentActivity, the sheet is built but
                // never shown.
                final Activity currentActivity = AppNavigator.getInstance().getCurrentActivity();
                if (currentActivity instanceof FragmentActivity) {
                    actionSheet.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "");
                }
                break;
            case R.id.btn_show_web:
                // Opens a fixed page with a title through the navigator.
                AppNavigator.getInstance().openWeb("Baidu", "http://www.baidu.com");
                break;
            case R.id.btn_show_permission:
                // The permission result is ignored because the callback body is empty.
                PermissionChecker.requestPermission(new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onResult(boolean success) {
                    }
                });
                break;
            case R.id.btn_show_net:
                // Builds a GET request to a custom-scheme URL and runs it asynchronously. onFinish
                // is empty, so nothing here uses the response.
                new NetApi.RequestBuilder()
                        .setUrl("msvr://search?中国").useGet().build()
                        .setCallback(new NetCallback() {
                            @Override
                            public void onFinish() {
                            }
                        }).async().execute();
                break;
            case R.id.btn_db:
                // Writes the same key to the session store and then to the user store, reading
                // each back and logging it. The defaults null and -1 would show in the log if a
                // write did not take effect.
                AppSettings.getInstance().putSession("key1", "我是hehe测试数据");
                Logger.d("读取数据session " + AppSettings.getInstance().getSession("key1", null));
                AppSettings.getInstance().userStore.putInt("key1", 555);
                Logger.d("读取数据user " + AppSettings.getInstance().userStore.getInt("key1", -1));
                break;
        }
    }

    @Override
    public final void loadData() {
        // Sets only the title; nothing is fetched.
        setTitle("Demo");
    }
}
