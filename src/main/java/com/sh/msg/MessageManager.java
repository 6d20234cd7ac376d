/*
 * Bridges string messages between the Egret native player's JavaScript side and the Android host.
 * initMsgs must run first: it stores the activity and its player, then registers one callback per
 * request ID. Each callback feeds handleMsg, which dispatches on the ID to logging, version
 * checks, clipboard, browser launch, or the SDK's role upload, payment and logout calls. Replies
 * go back to JavaScript through sendMsg. The shared instance ins holds the activity, the player
 * and the updateState flag.
 */
package com.sh.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jiuwan.sdk.SdkFunction;
import com.juhe.mobile.sqhj.MainActivity;
import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    public static MessageManager ins = new MessageManager();

    /**
     * Reset to true on every non-empty version request, just before the remote version check
     * starts.
     */
    public boolean updateState = true;

    /**
     * Null until initMsgs runs; sendMsg and the handlers dereference these fields without
     * checking.
     */
    public EgretNativeAndroid nativeAndroid;
    public MainActivity mainBaseActivity;

    /**
     * Registers msgId with the player so that a JavaScript call on that name delivers its payload
     * string to handleMsg. The final parameter is captured by the anonymous callback and passed
     * back as the ID.
     */
    private void addCallBack(final String msgId) {
        nativeAndroid.setExternalInterface(msgId, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // Routes through the shared instance, so handlers act on the state of ins.
                MessageManager.ins.handleMsg(msgId, s);
            }
        });
    }

    public void sendMsg(String msgKey, String msg){
        // A null payload is sent as an empty string.
        if(msg == null) msg = "";
        nativeAndroid.callExternalInterface(msgKey, msg);
    }

    /**
     * nativeAndroid is copied from the activity here, so the activity must already have created
     * it. An ID left out of this list never reaches handleMsg.
     */
    public void initMsgs(MainActivity mainBaseActivity){
        this.mainBaseActivity = mainBaseActivity;
        nativeAndroid = this.mainBaseActivity.nativeAndroid;
        addCallBack(MessageID.sendToNative);
        addCallBack(MessageID.onState);
        addCallBack(MessageID.onError);
        addCallBack(MessageID.onJSError);
        addCallBack(MessageID.Req_apiCreateRole);
        addCallBack(MessageID.Req_apiLevelUp);
        addCallBack(MessageID.Req_apiEnterGame);
        addCallBack(MessageID.Req_apiSelectServer);
        addCallBack(MessageID.Req_apiPay);
        addCallBack(MessageID.Req_Copy);
        addCallBack(MessageID.ReqResourceUrlLog);
        addCallBack(MessageID.ReqPrintResourceUrlLog);
        addCallBack(MessageID.ReqGetVersion);
        addCallBack(MessageID.Req_apiLeaveGame);
        addCallBack(MessageID.Req_Load_inGame);
        addCallBack(MessageID.Req_windowOpen);
        addCallBack(MessageID.Req_HW_PrivateCheck);
    }

    /**
     * Returns null when the text is not valid JSON, after printing the stack trace.
     */
    private JSONObject getJsonObj(String json) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    private void handleMsg(String msgId, String content){
        // The four status channels are only logged, at level 0.
        if(MessageID.sendToNative.equals(msgId) || MessageID.onState.equals(msgId) || MessageID.onError.equals(msgId) || MessageID.onJSError.equals(msgId)) {
            GameTool.ins.Log("Get " + msgId + ": " + content, 0);
        } else if (MessageID.ReqResourceUrlLog.equals(msgId)) {
            handleReqResourceUrlLog(content);
        } else if (MessageID.ReqPrintResourceUrlLog.equals(msgId)) {
            GameTool.ins.printNativePath();
        } else if (MessageID.ReqGetVersion.equals(msgId)) {
            handlerReqGetVersion(content);
        } else if (MessageID.Req_apiCreateRole.equals(msgId)) {
            // Type codes passed to submitExtendData: create role 2, level up 4, enter game 3,
            // select server 1.
            submitExtendData(2,content);
        } else if (MessageID.Req_apiLevelUp.equals(msgId)) {
            submitExtendData(4,content);
        } else if (MessageID.Req_apiEnterGame.equals(msgId)) {
            submitExtendData(3,content);
        } else if (MessageID.Req_apiSelectServer.equals(msgId)) {
            submitExtendData(1,content);
        } else if (MessageID.Req_apiLeaveGame.equals(msgId)) {
            handleReq_apiLeaveGame();
        } else if (MessageID.Req_Load_inGame.equals(msgId)) {
            handlerReqLoadinGame(content);
        } else if (MessageID.Req_apiPay.equals(msgId)) {
            handleReq_apiPay(content);
        } else if (MessageID.Req_Copy.equals(msgId)) {
            handleCopy(content);
        } else if (MessageID.Req_windowOpen.equals(msgId)) {
            // Only http or https links open in a browser. Any other scheme, or a string with no
            // scheme (getScheme returns null), is dropped silently.
            Uri uri = Uri.parse(content);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                mainBaseActivity.startActivity(intent);
            }
        } else if (MessageID.Req_HW_PrivateCheck.equals(msgId)) {
            handlerReqHWPrivateCheck(content);
        }
    }

    private void handlerReqHWPrivateCheck(String data) {
        APPVersion.ins.HWPrivateCheck(data);
    }

    /**
     * The payload is the in-game version. handleInGameVersion runs only when it differs from the
     * stored one, so a repeat of the same version does nothing.
     */
    private void handlerReqLoadinGame(String newVersion) {
        String oldVersion = APPVersion.ins.getIngameVersion();
        if(!oldVersion.equals(newVersion)) {
            VersionTool.ins.handleInGameVersion(newVersion);
        }
    }

    private void handlerReqGetVersion(String versionName) {
        System.out.println("所选版本:"+versionName);
        // When a new client is required, the alert is shown and ResNeedLoadNewAPP is sent as app
        // value, underscore, base value. For example, 3 and 5 give "3_5". The version check below
        // still runs afterwards.
        if(APPConfig.ins.getIsNeedLoadNewAPP()) {
            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");
            int baseVersion = APPConfig.ins.getIntByBase("baseVersion");
            int appVersion = APPConfig.ins.getInt("baseVersion");
            sendMsg(MessageID.ResNeedLoadNewAPP, appVersion+"_"+baseVersion);
        }
        // An empty name ends the request with ResVersionFinish and skips the remote check.
        if(versionName.equalsIgnoreCase("")) {
            ins.sendMsg(MessageID.ResVersionFinish, "版本号空的");
            return;
        }
        updateState = true;
        VersionTool.ins.handleRemoteVersion(versionName);
    }

    /**
     * Logs role name, level and URL joined by commas, at level 100. If any key is missing, a
     * JSONException is caught and nothing is logged.
     */
    private void handleReqResourceUrlLog(String content) {
        try {
            JSONObject jsonLog = new JSONObject(content);
            String roleName = jsonLog.getString("roleName");
            String level = jsonLog.getString("level");
            String url = jsonLog.getString("url");
            GameTool.ins.Log(roleName+","+level+","+url,100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the game's payment JSON keys to the SDK's keys. All eight keys are required, and one
     * missing key aborts the payment with only a stack trace.
     */
    private void handleReq_apiPay(String content) {
        try {
            JSONObject jsonPay = new JSONObject(content);
            String roleId = jsonPay.getString("roleId");
            String sid = jsonPay.getString("sid");
            String id = jsonPay.getString("id");
            String rmb = jsonPay.getString("rmb");
            String orderId = jsonPay.getString("orderId");
            String roleName = jsonPay.getString("roleName");
            String serverName = jsonPay.getString("serverName");
            String name = jsonPay.getString("name");
            Map<String, String> payMap = new HashMap<>();
            payMap.put("role_id", roleId); //角色ID
            payMap.put("server_id", sid); //区服ID
            payMap.put("product_id", id); //商品ID
            payMap.put("amount", rmb); //商品RMB价格
            payMap.put("order", orderId); //外部支付订单号
            payMap.put("role_name", roleName); //角色名称
            payMap.put("server_name", serverName); //区服名称
            payMap.put("product_name", name); //商品名称
            // For roleId "r1", id "p9" and sid "s2", this gives "r1_p9_<current millis>_s2". The
            // timestamp makes repeated purchases of the same item differ.
            String extInfo = roleId + "_" + id + "_" + System.currentTimeMillis() + "_" + sid;
            payMap.put("extend", extInfo);
            // 支付结果通知地址，末尾拼接渠道名
            payMap.put("notify_url", "https://pay.game.example/pay/" + APPConfig.ins.getString("qudao"));
            payMap.put("type", "pay");
            SdkFunction.pay(payMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the content on the system clipboard as plain text, replacing the current primary clip.
     */
    private void handleCopy(String content) {
        System.out.println("所选版本:"+content);
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager)mainBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Label", content);
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * 根据type与info上传游戏信息
     * @param type 上传类型：1 -- 角色选区（不上传）； 2 -- 创建角色； 3 -- 进入游戏； 4 -- 角色升级； 5 -- 角色退出
     * @param content 上传信息
     */
    private void submitExtendData(Integer type, String content) {
        try {
            JSONObject jsonRole = new JSONObject(content);
            // Which keys are read depends on type. Create (2) keeps server "1" and an empty
            // roleId, select (1) reads sid but no role fields, and only level-up (4) reads level.
            // serverName is required for every type.
            String serverId = "1";
            if(type != 2)
                serverId = jsonRole.getString("sid");
            String roleName = "";
            if(type != 1)
                roleName = jsonRole.getString("roleName");
            String level = "0";
            if(type == 4)
                level = jsonRole.getString("level");
            String roleId = "";
            if(type != 1 && type != 2)
                roleId = jsonRole.getString("roleId");
            Map<String, String> roleMap = new HashMap<>();
            roleMap.put("server_id", serverId); //区服ID
            roleMap.put("server_name", jsonRole.getString("serverName")); //区服名称
            roleMap.put("role_id", roleId); //角色ID
            roleMap.put("role_name", roleName); //角色名称
            roleMap.put("level", level);

            // Select server returns here after the fields are read, so it only parses the JSON and
            // uploads nothing.
            if(type == 1) {
                return;
            }
            if(type == 2) {
                roleMap.put("type", "create");
                // Creation time is the epoch time in milliseconds, as a string.
                roleMap.put("create_time", System.currentTimeMillis()+"");
            } else if(type == 3) {
                roleMap.put("type", "start");
            } else if(type == 4) {
                roleMap.put("type", "upgrade");
            } else if(type == 5) {
                roleMap.put("type", "quit");
            } else {
                // Any other type value uploads nothing.
                return;
            }
            SdkFunction.uploadRole(roleMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is ignored. The login background is shown before the SDK logout call.
     */
    private void handleReq_apiLeaveGame() {
        mainBaseActivity.showLoginBg();
        SdkFunction.logout();
    }
}
