/*
 * Launch activity that runs the inherited consent flow and then opens MainActivity. onCreate
 * finishes at once unless the activity is the task root, otherwise calls CheckEnterGame; each path
 * ending in jumpMain posts a delayed start of MainActivity and finishes this activity.
 */
package com.jw.sdk.kuangbao_all;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.juhe.mobile.sqhj.MainActivity;

import java.util.LinkedList;
import java.util.List;

public class MyFirstActivity extends FirstActivityBase {
    /**
     * Separate from the base class's private list of the same name; filled only by this class's
     * CheckPermissions.
     */
    private List<String> permissionList = null;	// 权限list

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是任务根时直接结束
        if (!this.isTaskRoot()) {
            finish();
            return;
        }

        // 第一次进入弹出协议dialog，否则直接进入
        CheckEnterGame();
    }

    @Override
    public void jumpMain(){
        // The no-argument Handler binds to the calling thread's looper, the UI thread here, so run
        // executes there after 100 ms.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(MyFirstActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this activity, so back from MainActivity does not return to
                // it.
                finish();
            }
        }, 100);
    }

    /**
     * 权限获取
     */
    @Override
    public void CheckPermissions()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        { // 是否大于6.0版本
            // 检测是否拥有权限
            permissionList = new LinkedList<>();
            // Checks all three permissions and requests the missing ones in one prompt, unlike the
            // two rounds of CheckPermissions2.
            for(int i=0,len=PrivacyPermissions.length;i<len;i++)
            {
                String permission = PrivacyPermissions[i];
                int checkPermission = ContextCompat.checkSelfPermission(this, permission); // 检查单个权限
                if(checkPermission != PackageManager.PERMISSION_GRANTED)
                {
                    permissionList.add(permission); // 记录未授予的权限
                }
            }
            if (permissionList.size() <= 0)
            {
                // 权限已全部授予
                jumpMain();
            }
            else{
                // 请求权限
                String[] permissions = new String[permissionList.size()];
                ActivityCompat.requestPermissions(this, permissionList.toArray(permissions), 321);
            }
        }
        else {
            jumpMain();
        }
    }
}
