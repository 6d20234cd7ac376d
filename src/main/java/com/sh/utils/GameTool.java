/*
 * Logging for the bridge: every line goes to the Android log; resource URL lines (level 100) are
 * also kept so that printNativePath can print them.
 */
package com.sh.utils;

import android.util.Log;

import com.sh.msg.MessageManager;

import java.util.ArrayList;
import java.util.List;

public class GameTool {
    public static GameTool ins = new GameTool();

    private final List<String> resourceUrlLines = new ArrayList<>();

    public void Log(String msg, int level) {
        Log.i("GameTool", "[" + level + "] " + msg);
        if (level == 100) {
            resourceUrlLines.add(msg);
        }
    }

    public void printNativePath() {
        Log("nativePath: " + MessageManager.ins.mainBaseActivity.getFilesDir().getAbsolutePath(), 0);
        for (String line : resourceUrlLines) {
            Log("resourceUrl: " + line, 0);
        }
    }
}
