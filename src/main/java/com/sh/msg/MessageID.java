/*
 * Declares only public static final String constants that act as message identifiers; the class
 * has no methods and no mutable state. Some values are numeric strings, while others repeat the
 * constant's own name.
 */
package com.sh.msg;

public class MessageID {
	
	/**
	 * The first three values begin with "@", unlike every other value here.
	 */
	public static final String onState = "@onState";
	public static final String onError = "@onError";
	public static final String onJSError = "@onJSError";
	public static final String sendToNative = "sendToNative";
	
	/**
	 * These ids are Strings, so under equals "1009" matches only the String "1009", never the int
	 * 1009.
	 */
	public static final String Req_Load_inGame = "1009";
	public static final String Req_Logout_Game = "1099";
	
	public static final String ReqGetVersion = "ReqGetVersion";
	public static final String ResVersionUpdate = "ResVersionUpdate";
	public static final String ResVersionFinish = "ResVersionFinish";
	/**
	 * These two ids have five digits, unlike the four-digit ids elsewhere.
	 */
	public static final String ReqResourceUrlLog = "10001";
	public static final String ReqPrintResourceUrlLog = "10002";
	
	public static final String ResOrientationChange = "ResOrientationChange";
	public static final String ResUpdateFail = "ResUpdateFail";
	public static final String ReqGetUserName = "ReqGetUserName";
	public static final String ResGetUserName = "ResGetUserName";
	
	public static final String ResExitGame = "ResExitGame";
	public static final String ResReLoadGame = "ResReLoadGame";
	
	/**
	 * Every numeric value in this class is distinct; a new id must not reuse one.
	 */
	public static final String Req_HW_PrivateCheck = "1013";//启动时检查像素
	public static final String ResHwProtect = "ResHwProtect";//启动时检查像素结果
	
	public static final String Req_windowOpen = "1012";//窗口打开通知
	
	public static final String Req_Copy = "1011";//拷贝
	
	public static final String ResLoad_inGame = "ResLoad_inGame";
	
	public static final String Req_opOnlineKf = "1014";
	
	public static final String ResNeedLoadNewAPP = "ResNeedLoadNewAPP";
	public static final String Req_reUpdate = "1025";//重载
	
	 /**
	  * Ids 1001 to 1008 run in sequence and continue with 1009, declared earlier as
	  * Req_Load_inGame.
	  */
	 public static final String Req_apiEnterGame      = "1001";             //进入SDK的Activity的onSelfCreate
	 public static final String Req_apiSelectServer   = "1002";             //选服(第一次进游戏ondestroy上报)
	 public static final String Req_apiLeaveGame      = "1003";             //离开SDK的Activity的onSelfDestroy
	 public static final String Req_apiCreateRole     = "1004";             //创建角色
	 public static final String Req_apiLevelUp        = "1005";             //升级
	 public static final String Req_apiLoginServer    = "1006";             //登陆到服务器(第一次进游戏onCreate上报)
	 public static final String Req_apiPay      	 = "1007";             //进行支付操作时
	 public static final String Req_toQufu     		 = "1008";
}
