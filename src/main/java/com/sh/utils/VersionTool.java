/*
 * Version steps: asks the version server (APPConfig "versionUrl") for a version name's answer off
 * the UI thread, and stores the in-game version.
 */
package com.sh.utils;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageID;
import com.sh.msg.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VersionTool {
    public static VersionTool ins = new VersionTool();

    /**
     * Reads versionUrl on the calling thread, then fetches versionUrl plus the URL-encoded name
     * plus ".json" on a new thread, so the network never blocks the UI. Name "1.0.1" asks for
     * "<versionUrl>1.0.1.json". On success the whole answer replaces APPConfig's remote, and its
     * "version" goes back as ResVersionFinish.
     */
    public void handleRemoteVersion(final String name) {
        final String address = APPConfig.ins.getString("versionUrl");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(read(address + URLEncoder.encode(name, "UTF-8") + ".json"));
                    APPConfig.ins.setRemote(answer);
                    reply(MessageID.ResVersionFinish, answer.optString("version"));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    MessageManager.ins.updateState = false;
                    reply(MessageID.ResUpdateFail, name);
                }
            }
        }).start();
    }

    public void handleInGameVersion(String version) {
        APPVersion.ins.setIngameVersion(version);
        MessageManager.ins.sendMsg(MessageID.ResLoad_inGame, version);
    }

    private String read(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // A timeout throws SocketTimeoutException, which is an IOException, so a stalled server
        // ends in ResUpdateFail after about five seconds per step.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        } finally {
            // Runs even when reading throws, so each request releases its connection.
            connection.disconnect();
        }
    }

    /** The whole stream as UTF-8 text; APPConfig reads config.json with it too. */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * handleRemoteVersion's worker thread calls this, so the send is posted to the UI thread.
     */
    private void reply(final String key, final String msg) {
        MessageManager.ins.mainBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageManager.ins.sendMsg(key, msg);
            }
        });
    }
}
