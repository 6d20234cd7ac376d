package com.sh.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jw.sdk.kuangbao_all.FirstActivityBase;
import com.juhe.mobile.sqhj.MainActivity;
import com.sh.data.APPConfig;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Logs, versions and the start-up check, sent from the engine stand-in's script side. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private MainActivity activity;
    private EgretNativeAndroid engine;
    private HttpServer versionServer;

    @Before
    public void openGame() {
        // APPConfig is a process-wide singleton, so a remote answer from an earlier test would
        // otherwise override config.json here.
        APPConfig.ins.setRemote(new JSONObject());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.nativeAndroid;
    }

    @After
    public void stopServer() {
        if (versionServer != null) versionServer.stop(0);
    }

    private List<String> gameToolLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameTool")) lines.add(item.msg);
        return lines;
    }

    /** Waits for the next message to the script, running the UI thread meanwhile. */
    private String[] nextToScript(int count) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, roughly five seconds, idling the main looper
        // each time so posted replies reach sendMsg. If the count is never reached, the get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && engine.sentToScript.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return engine.sentToScript.get(count - 1);
    }

    /** The stubs/version-server files served at config.json's versionUrl, unless the README's server holds the port. */
    private void serveVersions() throws Exception {
        try {
            // Port 8765 is the one versionUrl is expected to point at. If it is taken, the test
            // relies on whatever holds it to serve the same files, and versionServer stays null.
            versionServer = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        } catch (BindException e) {
            return;
        }
        versionServer.createContext("/", exchange -> {
            // Request paths map onto files under stubs/version-server, relative to the working
            // directory. A missing file gets 404, and -1 means no body.
            File file = new File("stubs/version-server", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        versionServer.start();
    }

    @Test
    public void resourceUrlLogKeepsCompleteLines() {
        // Only the complete message becomes a level-100 line, "roleName,level,url"; the one
        // without url is expected to log nothing.
        engine.callFromScript("10001", "{\"roleName\":\"Ann\",\"level\":\"3\",\"url\":\"http://cdn.local/a.png\"}");
        engine.callFromScript("10001", "{\"roleName\":\"Bob\",\"level\":\"4\"}");
        assertEquals(1, gameToolLog().size());
        assertEquals("[100] Ann,3,http://cdn.local/a.png", gameToolLog().get(0));

        // 10002 is expected to print nativePath first, then each kept resource line at level 0.
        engine.callFromScript("10002", "");
        List<String> lines = gameToolLog();
        assertEquals("[0] nativePath: " + activity.getFilesDir().getAbsolutePath(), lines.get(1));
        assertTrue(lines.contains("[0] resourceUrl: Ann,3,http://cdn.local/a.png"));
        assertFalse(lines.toString().contains("Bob"));
    }

    @Test
    public void versionCheckAnswersFromTheServer() throws Exception {
        serveVersions();
        engine.callFromScript("ReqGetVersion", "1.0.1");
        assertEquals("ResVersionFinish 1.0.1", String.join(" ", nextToScript(1)));

        // There is no file for 9.9.9, so the 404 ends in ResUpdateFail with updateState cleared.
        engine.callFromScript("ReqGetVersion", "9.9.9");
        assertEquals("ResUpdateFail 9.9.9", String.join(" ", nextToScript(2)));
        assertFalse(MessageManager.ins.updateState);

        engine.callFromScript("ReqGetVersion", "2.0.0");
        assertEquals("ResVersionFinish 2.0.0", String.join(" ", nextToScript(3)));
        assertTrue(MessageManager.ins.updateState);
        // An empty version name is expected to answer twice, ResNeedLoadNewAPP then
        // ResVersionFinish, and to raise the download alert.
        engine.callFromScript("ReqGetVersion", "");
        assertEquals("ResNeedLoadNewAPP 3_1", String.join(" ", nextToScript(4)));
        assertEquals("ResVersionFinish 版本号空的", String.join(" ", nextToScript(5)));
        // MessageDialog posts the alert to the UI thread, so it exists only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请下载最新游戏客户端", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void inGameVersionIsStoredOnceAndAnswered() {
        // The second identical 1009 is expected to send nothing.
        engine.callFromScript("1009", "5.4.3");
        engine.callFromScript("1009", "5.4.3");
        assertEquals(1, engine.sentToScript.size());
        assertEquals("ResLoad_inGame 5.4.3", String.join(" ", engine.sentToScript.get(0)));
    }

    @Test
    public void privateCheckAnswersTheConsentFlag() {
        // Before the flag is stored the check answers "0"; after "1" is committed it answers "1".
        engine.callFromScript("1013", "");
        activity.getSharedPreferences(FirstActivityBase.FILE_CONF_NAME, Activity.MODE_PRIVATE).edit()
                .putString(FirstActivityBase.GAME_SIGN, "1").commit();
        engine.callFromScript("1013", "");
        assertEquals("ResHwProtect 0", String.join(" ", engine.sentToScript.get(0)));
        assertEquals("ResHwProtect 1", String.join(" ", engine.sentToScript.get(1)));
    }
}
