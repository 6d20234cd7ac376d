package com.sh.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jiuwan.sdk.SdkFunction;
import com.juhe.mobile.sqhj.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The game screen's bridge keys, sent from the engine stand-in's script side. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void openGame() {
        SdkFunction.roles.clear();
        SdkFunction.payments.clear();
        SdkFunction.logouts = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nativeAndroid is the public field MainActivity fills in onCreate, so the test drives the
        // same engine the bridge registered on.
        engine = activity.nativeAndroid;
    }

    @Test
    public void gameScreenOpensWithEveryKeyRegistered() {
        // Seventeen keys, all expected to be registered by the time setup returns.
        String[] keys = {"sendToNative", "@onState", "@onError", "@onJSError", "1001", "1002", "1003", "1004", "1005",
                "1007", "1009", "1011", "1012", "1013", "10001", "10002", "ReqGetVersion"};
        for (String key : keys) {
            assertTrue(key, engine.hasExternalInterface(key));
        }
        // The content view's child is the FrameLayout built in onCreate: game view first, then the
        // login background, which starts hidden.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(engine.getGameView(), root.getChildAt(0));
        assertEquals(View.VISIBLE, engine.getGameView().getVisibility());
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
    }

    @Test
    public void roleReportsReachTheSdk() {
        // Five calls are expected to yield three reports: a create with an empty role_id, a start
        // for r1, and one upgrade at level 12.
        engine.callFromScript("1002", "{\"sid\":\"7\",\"serverName\":\"S7\"}");
        engine.callFromScript("1004", "{\"roleName\":\"Ann\",\"serverName\":\"S7\"}");
        engine.callFromScript("1001", "{\"sid\":\"7\",\"roleName\":\"Ann\",\"roleId\":\"r1\",\"serverName\":\"S7\"}");
        engine.callFromScript("1005", "{\"sid\":\"7\",\"roleName\":\"Ann\",\"roleId\":\"r1\",\"level\":\"12\",\"serverName\":\"S7\"}");
        engine.callFromScript("1005", "{\"sid\":\"7\",\"roleName\":\"Ann\",\"roleId\":\"r1\",\"serverName\":\"S7\"}");

        assertEquals(3, SdkFunction.roles.size());
        Map<String, String> create = SdkFunction.roles.get(0);
        assertEquals("create", create.get("type"));
        // server_id is expected to be "1" although the message's sid is "7".
        assertEquals("1", create.get("server_id"));
        assertEquals("", create.get("role_id"));
        assertTrue(create.get("create_time").matches("\\d+"));
        Map<String, String> start = SdkFunction.roles.get(1);
        assertEquals("start", start.get("type"));
        assertEquals("r1", start.get("role_id"));
        // 1001 sends no level, and the start report carries "0".
        assertEquals("0", start.get("level"));
        Map<String, String> upgrade = SdkFunction.roles.get(2);
        assertEquals("upgrade", upgrade.get("type"));
        assertEquals("12", upgrade.get("level"));
        assertEquals("S7", upgrade.get("server_name"));
    }

    @Test
    public void leavingShowsLoginBackgroundThenLogsOut() {
        engine.callFromScript("1003", "");
        // showLoginBg posts to the UI thread, so the looper must run before the background shows.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
        assertEquals(1, SdkFunction.logouts);
    }

    @Test
    public void payHandsAllFieldsToTheSdkAndNeedsEach() {
        // The order lacks name. The first call, without it, is expected not to reach the SDK at
        // all; the second, with every field, reaches it once.
        String order = "{\"roleId\":\"r1\",\"sid\":\"2\",\"id\":\"p9\",\"rmb\":\"6\",\"orderId\":\"o-1\","
                + "\"roleName\":\"Ann\",\"serverName\":\"S2\"";
        engine.callFromScript("1007", order + "}");
        engine.callFromScript("1007", order + ",\"name\":\"Gems\"}");

        assertEquals(1, SdkFunction.payments.size());
        Map<String, String> pay = SdkFunction.payments.get(0);
        assertEquals("r1", pay.get("role_id"));
        assertEquals("2", pay.get("server_id"));
        assertEquals("p9", pay.get("product_id"));
        assertEquals("6", pay.get("amount"));
        assertEquals("o-1", pay.get("order"));
        assertEquals("Ann", pay.get("role_name"));
        assertEquals("S2", pay.get("server_name"));
        assertEquals("Gems", pay.get("product_name"));
        assertEquals("pay", pay.get("type"));
        // extend is expected as roleId_productId_digits_sid, here r1_p9_<digits>_2.
        assertTrue(pay.get("extend").matches("r1_p9_\\d+_2"));
        assertTrue(pay.get("notify_url").endsWith("/kuangbao_all"));
    }

    @Test
    public void copyPutsTextOnClipboard() {
        engine.callFromScript("1011", "invite code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must hold the text unchanged.
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openStartsBrowserOnlyForWebLinks() {
        // A market: link starts nothing, while an upper-case HTTPS link is accepted, so the scheme
        // check ignores case.
        engine.callFromScript("1012", "market://details?id=x");
        assertNull(shadowOf(activity).getNextStartedActivity());
        engine.callFromScript("1012", "HTTPS://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("HTTPS://example.com/news"), intent.getData());
        // The browser intent carries ACTION_VIEW, the link as its data, and CATEGORY_BROWSABLE.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void runtimeChannelsAreLoggedAtLevelZero() {
        engine.callFromScript("sendToNative", "hello");
        engine.callFromScript("@onState", "{\"state\":\"running\"}");
        engine.callFromScript("@onError", "boom");
        engine.callFromScript("@onJSError", "bad js");
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameTool")) {
            log.append(item.msg).append('\n');
        }
        // Each channel is expected as "Get <key>: <message>" at level 0, in call order; GameTool
        // adds the "[0] " prefix.
        assertEquals("[0] Get sendToNative: hello\n[0] Get @onState: {\"state\":\"running\"}\n"
                + "[0] Get @onError: boom\n[0] Get @onJSError: bad js\n", log.toString());
    }
}
