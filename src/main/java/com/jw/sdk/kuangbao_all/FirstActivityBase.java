/*
 * Runs a first-launch consent flow and then calls jumpMain, which subclasses override to start the
 * game. CheckEnterGame reads the private "conf" preferences: a stored agreement flag goes straight
 * to jumpMain, otherwise the agreement dialog appears. Agreeing stores the flag, shows a
 * permission explanation, and its button calls CheckPermissions2. CheckPermissions2 requests
 * missing storage permissions first and phone-state permissions second, chained through
 * onRequestPermissionsResult under request code 321. Links in each dialog sit at fixed character
 * offsets in string resources and open the asset texts user.txt, privacy.txt or
 * children_privacy.txt in a further dialog.
 */
package com.jw.sdk.kuangbao_all;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * 首次启动时的协议与权限说明dialog，子类覆写jumpMain进入游戏
 */
public abstract class FirstActivityBase extends Activity{
	/**
	 * Combined list that the subclass's CheckPermissions asks for in one prompt; the two lists
	 * below split the same permissions into the two rounds of CheckPermissions2.
	 */
	protected String[] PrivacyPermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,		// 存储写入
			Manifest.permission.READ_EXTERNAL_STORAGE,		// 读取记录
			Manifest.permission.READ_PHONE_STATE,			// 获取设备信息
	};
	/**
	 * Checked and requested first by CheckPermissions2.
	 */
	protected String[] PrivacyPermissions1 = {			// 存储权限
			Manifest.permission.WRITE_EXTERNAL_STORAGE,		// 存储写入
			Manifest.permission.READ_EXTERNAL_STORAGE,		// 读取记录
	};
	/**
	 * Requested after the storage round ends, or first when storage is already granted.
	 */
	protected String[] PrivacyPermissions2 = {			// 设备信息权限
			Manifest.permission.READ_PHONE_STATE,			// 获取设备信息
	};
	/**
	 * Holds whichever dialog was shown last; each show overwrites it, including the link dialogs
	 * opened on top of another dialog.
	 */
	private AlertDialog dialog;   // 弹出dialog
	private List<String> permissionList = null;	// 权限list
	/**
	 * Rebuilt on each CheckPermissions2 call with the storage permissions not yet granted;
	 * showDialogTipRead reads it again.
	 */
	private List<String> permission1List = null;	// 权限1list
	/**
	 * Rebuilt by CheckPermissions2; onRequestPermissionsResult reads it when a storage round ends,
	 * so it must be filled before that result arrives.
	 */
	private List<String> permission2List = null;	// 权限2list
	/**
	 * Name of the private SharedPreferences file that holds the agreement flag.
	 */
	public static String FILE_CONF_NAME = "conf";
	/**
	 * Key for the agreement flag; a missing key reads as "0".
	 */
	public static String GAME_SIGN = "ProtectionAgreement";	// 同意协议标志
	public static String GAME_SIGN2 = "ProtectionAgreement2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 判断是否已同意协议<br>
	 * true为已同意 false为第一次（包括清数据）
	 */
	public Boolean checkHasAgreeEnter()
	{
		SharedPreferences sharedPreferences = getSharedPreferences(FILE_CONF_NAME,Activity.MODE_PRIVATE);
		// The default "0" makes a fresh install or cleared data count as not agreed; any other
		// stored value counts as agreed, not only the "1" written on agreement.
		String proSignString = sharedPreferences.getString(GAME_SIGN,"0");

		if (proSignString.equals("0")) {// 第一次使用的话
			return false;
		}
		else{ // 之后的话就直接进入
			return true;
		}

	}
	/**
	 * 确定游戏进入方式<br>
	 */
	public void CheckEnterGame()
	{
		// Only the stored flag decides, so later launches never pass through the permission rounds
		// again.
		if (checkHasAgreeEnter()) // 不是第一次
		{
			jumpMain();
		}
		else { // 第一次 弹出dialog
			showDialogTipUserProtectionAgreement();
		}
	}
	/**
	 * 权限获取，默认直接进入<br>
	 */
	public void CheckPermissions()
	{
		// Base behaviour skips all checks and enters directly; MyFirstActivity overrides it with a
		// single combined request.
		jumpMain();
	}
	/**
	 * 获取对应filepath读取字符串，读取失败返回null<br>
	 */
	private String getTermsString(String file) {

		//将txt内容读取为字符串
		StringBuilder sb = new StringBuilder();
		try {
			// Reads from the APK assets. readLine strips line terminators and the lines are joined
			// with no separator, so any layout must come from HTML tags in the file, since callers
			// render the result with Html.fromHtml.
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(file)));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
			// Null tells the caller that the asset could not be opened or read.
			return null;
		}
	}
	/**
	 * 依次请求存储、获取设备信息权限<br>
	 */
	public void CheckPermissions2()
	{
		// Below API 23 permissions are granted at install, so there is nothing to ask and the flow
		// enters directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{ // 是否大于6.0版本
			// New lists on each call, so the result reflects current grants and holds no entries
			// from an earlier pass.
			permission1List = new LinkedList<>();
			permission2List = new LinkedList<>();

			// 是否包含 存储
			for(int i=0,len=PrivacyPermissions1.length;i<len;i++)
			{
				String permission = PrivacyPermissions1[i];
				int checkPermission = ContextCompat.checkSelfPermission(this, permission); // 检查单个权限
				if(checkPermission != PackageManager.PERMISSION_GRANTED)
				{
					permission1List.add(permission); // 记录未授予的权限
				}
			}
			// 是否包含 获取设备信息
			for(int i=0,len=PrivacyPermissions2.length;i<len;i++)
			{
				String permission = PrivacyPermissions2[i];
				int checkPermission = ContextCompat.checkSelfPermission(this, permission); // 检查单个权限
				if(checkPermission != PackageManager.PERMISSION_GRANTED)
				{
					permission2List.add(permission); // 记录未授予的权限
				}
			}
			// Only one round starts here: storage if anything in it is missing, else phone state;
			// the phone round after storage is started from onRequestPermissionsResult. Example:
			// storage granted, phone not, gives an empty permission1List and permission2List
			// [READ_PHONE_STATE], so only the phone prompt appears.
			if ((permission1List.size() > 0) || (permission2List.size() > 0)) {
				if (permission1List.size() > 0) {
					ActivityCompat.requestPermissions(this, permission1List.toArray(new String[permission1List.size()]), 321);
				}
				else if (permission2List.size() > 0 ) {
					ActivityCompat.requestPermissions(this, permission2List.toArray(new String[permission2List.size()]), 321);
				}
			}else{
				// Both groups fully granted, so no system prompt is shown.
				jumpMain();
			}
		}else {
			jumpMain();
		}
	}
	/**
	 * 弹出第一次dialog<br>
	 */
	private void showDialogTipUserProtectionAgreement() {
		// The offsets below must match this resource text: links start at 42, 51 and 58 with
		// lengths 8, 6 and 10, and the grey tail is the last 70 characters, so the text needs at
		// least 70 characters. Rewording the resource means moving these numbers.
		String msgText = getString(R.string.protection_view_text);
		String sureText = getString(R.string.protection_title);
		// 超链接在文案中的固定位置
		int useIdx=42,
				prIdx=51,
				chIdx=58;

		SpannableString msp = new SpannableString(msgText);
		// White base colour over the whole text; the green and grey spans set afterwards cover
		// parts of it.
		msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0 , msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 默认颜色

		// Characters 42 to 49 (end 42+8=50, exclusive) open user.txt in a separate dialog shown on
		// top of this one.
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Inflated on every tap, so each link dialog gets its own view tree.
				View v= View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("user.txt")));
				myMsg.setEllipsize(TextUtils.TruncateAt.END);
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("用户协议").setPositiveButton("确定",null).show();
			}
		}, useIdx, useIdx+8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), useIdx , useIdx+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		// Characters 51 to 56 open privacy.txt.
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("privacy.txt")));
				myMsg.setEllipsize(TextUtils.TruncateAt.END);
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("隐私政策").setPositiveButton("确定",null).show();
			}
		}, prIdx, prIdx+6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), prIdx , prIdx+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		// Characters 58 to 67 open children_privacy.txt.
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("children_privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("儿童隐私保护指引").setPositiveButton("确定",null).show();

			}
		}, chIdx, chIdx+10, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), chIdx , chIdx+10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色
		// Greys the last 70 characters; for a 100-character text that is 30 to 99, which may
		// overlap the green links.
		msp.setSpan(new ForegroundColorSpan(Color.GRAY), msgText.length()-70, msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 最末部分灰显

		TextView msg = new TextView(this);
		msg.setText(msp);
		// LinkMovementMethod routes taps to the ClickableSpans; without it the links are coloured
		// but do nothing.
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		// Not cancellable, so back or an outside tap can't dismiss it and one of the two buttons
		// must be chosen.
		dialog = new AlertDialog.Builder(this).setTitle(sureText).setView(msg).setCancelable(false)
				.setNegativeButton("同意", new DialogInterface.OnClickListener() { // 同意
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The explanation dialog is shown before the flag is written, both in the same
				// click; commit writes synchronously, so the next launch's checkHasAgreeEnter sees
				// "1".
				showPermissionExplainDialog();	// 权限统一说明
				// 保存值
				SharedPreferences sp=getSharedPreferences(FILE_CONF_NAME,Activity.MODE_PRIVATE);
				SharedPreferences.Editor ed=sp.edit();
				ed.putString(GAME_SIGN, "1");
				ed.commit();
			}
		}).setPositiveButton("不同意", new DialogInterface.OnClickListener() { // 不同意
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag stays untouched, so the agreement dialog appears again on the next
				// launch.
				showDontAgreeDialog();
			}
		}).show();
	}
	/**
	 * 不同意协议时的提示dialog<br>
	 */
	private void showDontAgreeDialog() {
		// Same fixed-offset scheme as the agreement dialog: links at 5, 14 and 21 with lengths 8,
		// 6 and 10, and only the last 10 characters greyed, so the text needs at least 31
		// characters.
		String msgText = getString(R.string.agreeTip_title);
		// 超链接在文案中的固定位置
		int useIdx=5,
				prIdx=14,
				chIdx=21;
		SpannableString msp = new SpannableString(msgText);
		msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0 , msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 默认颜色
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v= View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("user.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("用户协议").setPositiveButton("确定",null).show();
			}
		}, useIdx, useIdx+8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), useIdx , useIdx+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("隐私政策").setPositiveButton("确定",null).show();
			}
		}, prIdx, prIdx+6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), prIdx , prIdx+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("children_privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("儿童隐私保护指引").setPositiveButton("确定",null).show();
			}
		}, chIdx, chIdx+10, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), chIdx , chIdx+10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色
		msp.setSpan(new ForegroundColorSpan(Color.GRAY), msgText.length()-10, msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 最末部分灰显
		TextView msg = new TextView(this);
		msg.setText(msp);
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		// Think again rebuilds and reshows the agreement dialog; revoking finishes the activity
		// without calling jumpMain.
		dialog = new AlertDialog.Builder(this).setTitle("温馨提示").setView(msg).setCancelable(false)
				.setNegativeButton("我再想想", new DialogInterface.OnClickListener() { // 我再想想
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDialogTipUserProtectionAgreement(); //回原函数
					}
				}).setPositiveButton("取消授权", new DialogInterface.OnClickListener() { // 取消授权
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ends the flow with the flag still unset, so the next launch starts from
						// the agreement again.
						finish();
					}
				}).show();
	}

	/**
	 * 权限请求回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every request in this flow uses 321, so the permission names in the result, not the
		// code, tell which round ended.
		if (requestCode == 321)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// Only the first recognised entry is acted on before returning; grant results are
				// not read, so the flow moves on whether the user allowed or denied. Example: a
				// result for [WRITE, READ] storage with permission2List [READ_PHONE_STATE] starts
				// the phone round, and the later READ_PHONE_STATE result calls jumpMain. An
				// interrupted request gives empty result arrays and goes on to jumpMain.
				for (int i = 0; i < grantResults.length; i++) {
					if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)){
						// 存储权限结束后请求设备信息权限
						if (permission2List.size() > 0) {
							// Reuses 321, so this second result comes back through this method and
							// ends in the READ_PHONE_STATE branch.
							ActivityCompat.requestPermissions(this, permission2List.toArray(new String[permission2List.size()]), 321);
						} else {
							jumpMain();
						}
						return;
					}
					else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)){
						jumpMain();
						return;
					}
				}
				if (grantResults.length == 0) {
					jumpMain();
				}
			}
		}

	}
	/**
	 * 是否同意读取权限提示框<br>
	 * 选择同意请求存储权限，选择拒绝 跳到 设备信息获取权限询问
	 */
	private void showDialogTipRead() {
		// Only sizes the target array for toArray; the names come from permission1List at click
		// time, so that list must already be filled by CheckPermissions2.
		final String[] permissions = new String[permission1List.size()];
		// 构建提示信息
		String msgText = getString(R.string.readwrite_msg);
		SpannableString msp = new SpannableString(msgText);
		msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0 , msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 默认颜色
		// Links at 78, 85 and 90 with lengths 6, 4 and 8, so the readwrite text needs at least 98
		// characters.
		int useIdx=78;
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v= View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("user.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("星辰用户协议").setPositiveButton("确定",null).show();
			}
		}, useIdx, useIdx + 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), useIdx , useIdx + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		int privIdx=85;
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("隐私政策").setPositiveButton("确定",null).show();
			}
		}, privIdx, privIdx + 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), privIdx , privIdx + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		int cIdx=90;
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("children_privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("儿童隐私保护指引").setPositiveButton("确定",null).show();
			}
		}, cIdx, cIdx + 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), cIdx , cIdx + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色
		TextView msg = new TextView(this);
		msg.setText(msp);
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		dialog = new AlertDialog.Builder(this).setTitle("存储权限获取说明").setView(msg).setCancelable(false)
				.setNegativeButton("同意", new DialogInterface.OnClickListener() { // 同意
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same code 321, so the result runs through onRequestPermissionsResult and
						// continues to the phone round from there.
						ActivityCompat.requestPermissions(FirstActivityBase.this, permission1List.toArray(permissions), 321);
					}
				}).setPositiveButton("拒绝", new DialogInterface.OnClickListener() { // 拒绝
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Refusing storage moves on to the phone-state explanation instead of ending the
				// flow.
				showDialogTipPhoneState();
			}
		}).show();
	}
	/**
	 * 是否同意 设备信息权限提示框<br>
	 * 选择同意请求设备信息权限，选择拒绝进入jumpMain
	 */
	private void showDialogTipPhoneState() {
		final String[] permissions = new String[permission2List.size()];
		// 构建提示信息
		String msgText = getString(R.string.readphone_msg);

		SpannableString msp = new SpannableString(msgText);
		msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0 , msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 默认颜色
		// Links at 93, 100 and 105 with lengths 6, 4 and 8, so the readphone text needs at least
		// 113 characters.
		int useIdx=93;
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("user.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("星辰用户协议").setPositiveButton("确定",null).show();
			}
		}, useIdx, useIdx + 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), useIdx , useIdx + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		int privIdx=100;
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("隐私政策").setPositiveButton("确定",null).show();
			}
		}, privIdx, privIdx + 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), privIdx , privIdx + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色

		int cIdx=105;
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				View v=View.inflate(FirstActivityBase.this,R.layout.fx_dialog_agreement,null);
				TextView myMsg = v.findViewById(R.id.fx_tv_user);
				myMsg.setText(Html.fromHtml(getTermsString("children_privacy.txt")));
				dialog=new AlertDialog.Builder(FirstActivityBase.this).setView(v).setTitle("儿童隐私保护指引").setPositiveButton("确定",null).show();
			}
		}, cIdx, cIdx + 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
		msp.setSpan(new ForegroundColorSpan(Color.GREEN), cIdx , cIdx + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 超链接颜色
		TextView msg = new TextView(this);
		msg.setText(msp);
		msg.setMovementMethod(LinkMovementMethod.getInstance());

		dialog = new AlertDialog.Builder(this).setTitle("设备信息收集说明").setView(msg).setCancelable(false)
				.setNegativeButton("同意", new DialogInterface.OnClickListener() { // 同意
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The result returns as READ_PHONE_STATE, which onRequestPermissionsResult
						// answers with jumpMain.
						ActivityCompat.requestPermissions(FirstActivityBase.this, permission2List.toArray(permissions), 321);
					}
				}).setPositiveButton("拒绝", new DialogInterface.OnClickListener() { // 拒绝
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Refusing the phone-state permission still enters the game.
				jumpMain();
			}
		}).show();
	}
	/**
	 * 权限统一说明dialog<br>
	 * 确认后进行权限申请
	 */
	private void showPermissionExplainDialog(){
		String msgText = getString(R.string.all_msg); //get msg

		SpannableString msp = new SpannableString(msgText);
		msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0 , msgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 默认颜色
		// Red ranges are characters 0 to 8 and 57 to 64 (ends exclusive), so the text needs at
		// least 65 characters.
		msp.setSpan(new ForegroundColorSpan(Color.RED), 0 , 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 红色强调
		msp.setSpan(new ForegroundColorSpan(Color.RED), 57 , 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 红色强调

		TextView msg = new TextView(this);
		msg.setText(msp);
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		dialog = new AlertDialog.Builder(this).setTitle("权限说明").setView(msg).setCancelable(false)
				.setNegativeButton("我已了解", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The permission rounds start only after this acknowledgement; the dialog
						// can't be cancelled, so this button is the only way on.
						CheckPermissions2(); // 权限获取
					}
				}).show();

	}
	/**
	 * override this<br>
	 * 游戏进入点
	 */
	public void jumpMain(){

	}
}
