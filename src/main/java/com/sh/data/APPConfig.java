/*
 * Settings: the base shipped in assets/config.json, overlaid by the version server's last answer.
 */
package com.sh.data;

import com.sh.msg.MessageManager;
import com.sh.utils.VersionTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shared instance: base and remote live here for the whole process, and every reader goes through
 * it.
 */
public class APPConfig {
    public static APPConfig ins = new APPConfig();

    private JSONObject base;
    private JSONObject remote = new JSONObject();

    /**
     * Loads assets/config.json once, through MessageManager.ins.mainBaseActivity, so the first
     * read needs that activity set. An unreadable or malformed file throws IllegalStateException
     * instead of leaving empty settings.
     */
    private JSONObject getBase() {
        if (base == null) {
            try (InputStream in = MessageManager.ins.mainBaseActivity.getAssets().open("config.json")) {
                base = new JSONObject(VersionTool.readAll(in));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("assets/config.json can't be read", e);
            }
        }
        return base;
    }

    /** The version server's answer, laid over the base. */
    public void setRemote(JSONObject remote) {
        this.remote = remote;
    }

    public String getString(String key) {
        // A key present in remote wins even when its value is empty. An absent key falls back to
        // base, and optString gives "" when neither holds it.
        return remote.has(key) ? remote.optString(key) : getBase().optString(key);
    }

    public int getInt(String key) {
        return remote.has(key) ? remote.optInt(key) : getBase().optInt(key);
    }

    public int getIntByBase(String key) {
        return getBase().optInt(key);
    }

    public boolean getIsNeedLoadNewAPP() {
        // Example: remote baseVersion 3 over base 2 gives true. Without a remote baseVersion both
        // sides read base, so the result is false.
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }
}
