/*
 * Stand-in for the Egret Native runtime (the game engine is not rebuilt here). It keeps the
 * interfaces registered by name, records what is sent to the game's script, shows a plain view
 * in place of the game, and can play the script's side with callFromScript.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** What the script received, in order: each entry is {name, message}. */
    public final List<String[]> sentToScript = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout gameView;

    public EgretNativeAndroid(Context context) {
        gameView = new FrameLayout(context);
        gameView.setBackgroundColor(Color.BLACK);
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        Log.i("EgretNativeAndroid", "to script " + name + ": " + message);
        sentToScript.add(new String[]{name, message});
    }

    public View getGameView() {
        return gameView;
    }

    public boolean hasExternalInterface(String name) {
        return interfaces.containsKey(name);
    }

    /** The script's side: calls the interface registered under name; an unknown name reaches nothing. */
    public void callFromScript(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }
}
