/*
 * Shows an alert with one OK button over MessageManager's activity, on the UI thread.
 */
package com.sh.utils;

import android.app.AlertDialog;

import com.juhe.mobile.sqhj.MainActivity;
import com.sh.msg.MessageManager;

public class MessageDialog {
    public static MessageDialog ins = new MessageDialog();

    public void ShowAlert(final String text) {
        final MainActivity activity = MessageManager.ins.mainBaseActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("确定", null).show();
            }
        });
    }
}
