/*
 * Runs DemoActivity's buttons. It checks the device-id title, hiding and showing the toolbar, a
 * dialog and an action sheet, a web chooser, a camera permission request and stored values. The
 * network test starts a local HTTP server on a free port and points the msvr_server setting at it.
 * It then waits up to ten seconds for the search request, which arrives on the server's thread.
 */
package com.ge81.openclient.business.demo;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge81.openclient.TestSupport;
import com.ge81.openclient.app.AppApplication;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openfoundation.widget.DialogBuilder;
import com.quark.AiCamera.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    private DemoActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets posted dialog work run before the test looks anything up.
        TestSupport.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsDriveToolbarDialogsWebPermissionAndStorage() {
        assertEquals("设备ID: " + AppApplication.getInstance().getAppDeviceId(), text(activity.getWindow().getDecorView(), R.id.text_title));
        View toolbar = activity.findViewById(R.id.base_activity_toolbar);
        click(R.id.btn_hide_toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        click(R.id.btn_show_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        FragmentManager fragments = activity.getSupportFragmentManager();
        click(R.id.btn_show_dialog);
        // DialogBuilder adds its dialog under its own class name as the tag.
        View dialog = fragments.findFragmentByTag(DialogBuilder.class.getName()).getView();
        assertEquals("Demo", text(dialog, R.id.foundation_dialog_title));
        assertEquals("这是一个演示对话框", text(dialog, R.id.foundation_dialog_message));
        dialog.findViewById(R.id.foundation_dialog_ok).performClick();
        TestSupport.idle();
        assertNull(fragments.findFragmentByTag(DialogBuilder.class.getName()));

        click(R.id.btn_show_action);
        // The action sheet is added with an empty tag, so it is looked up by "".
        View sheet = fragments.findFragmentByTag("").getView();
        ViewGroup items = sheet.findViewById(R.id.foundation_action_sheet_items);
        String rows = "";
        for (int i = 0; i < items.getChildCount(); i++) {
            // Children that are not text add nothing, so the result is the three item labels in
            // order.
            rows += items.getChildAt(i) instanceof TextView ? ((TextView) items.getChildAt(i)).getText() : "";
        }
        assertEquals("第一项第二项第三项", rows);
        sheet.findViewById(R.id.foundation_action_sheet_cancel).performClick();
        TestSupport.idle();
        assertNull(fragments.findFragmentByTag(""));

        click(R.id.btn_show_web);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.baidu.com", view.getDataString());

        click(R.id.btn_show_permission);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        click(R.id.btn_db);
        assertEquals("我是hehe测试数据", AppSettings.getInstance().getSession("key1", null));
        // key1 holds a string in the session store and 555 in userStore, so the two stores keep
        // separate values.
        assertEquals(555, AppSettings.getInstance().userStore.getInt("key1", -1));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("读取数据user 555")));
    }

    @Test
    public void netButtonGetsSearchFromServer() throws Exception {
        ArrayBlockingQueue<URI> requests = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body; the URI is queued after close, so poll waits until the
            // response is finished.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            requests.add(exchange.getRequestURI());
        });
        server.start();
        try {
            AppSettings.getInstance().putValue("msvr_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            click(R.id.btn_show_net);
            // poll gives null after ten seconds, and the test then fails on getPath.
            URI uri = requests.poll(10, TimeUnit.SECONDS);
            assertEquals("/search", uri.getPath());
            // getQuery returns the decoded query, so it is compared with the plain search term.
            assertEquals("中国", uri.getQuery());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
