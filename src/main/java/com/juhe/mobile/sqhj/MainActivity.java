/*
 * Game screen: creates the engine, hands it to MessageManager for the bridge keys, and shows the
 * engine's game view with the login background over it, hidden until showLoginBg.
 */
package com.juhe.mobile.sqhj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jw.sdk.kuangbao_all.R;
import com.sh.msg.MessageManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class MainActivity extends Activity {
    public EgretNativeAndroid nativeAndroid;
    private ImageView loginBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        MessageManager.ins.initMsgs(this);

        FrameLayout root = new FrameLayout(this);
        root.addView(nativeAndroid.getGameView());
        loginBg = new ImageView(this);
        loginBg.setImageResource(R.drawable.login_bg);
        loginBg.setScaleType(ImageView.ScaleType.FIT_XY);
        loginBg.setVisibility(View.GONE);
        root.addView(loginBg);
        setContentView(root);
    }

    public void showLoginBg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginBg.setVisibility(View.VISIBLE);
            }
        });
    }
}
