/*
 * The in-game version and the start-up check that answers with the stored consent flag.
 */
package com.sh.data;

import android.app.Activity;

import com.jw.sdk.kuangbao_all.FirstActivityBase;
import com.sh.msg.MessageID;
import com.sh.msg.MessageManager;

public class APPVersion {
    public static APPVersion ins = new APPVersion();

    /**
     * Empty until handleInGameVersion stores the script's version.
     */
    private String ingameVersion = "";

    public String getIngameVersion() {
        return ingameVersion;
    }

    public void setIngameVersion(String ingameVersion) {
        this.ingameVersion = ingameVersion;
    }

    /**
     * Reads GAME_SIGN from the FILE_CONF_NAME preferences and sends it to the script as
     * ResHwProtect. When nothing has been stored yet, the answer is "0".
     */
    public void HWPrivateCheck(String data) {
        String flag = MessageManager.ins.mainBaseActivity
                .getSharedPreferences(FirstActivityBase.FILE_CONF_NAME, Activity.MODE_PRIVATE)
                .getString(FirstActivityBase.GAME_SIGN, "0");
        MessageManager.ins.sendMsg(MessageID.ResHwProtect, flag);
    }
}
