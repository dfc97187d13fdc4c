package com.vc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * 权限检查类
 */
 class PermissionsChecker {
    private final Context mContext;

    PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    // 返回一组权限当中有无未授权权限的标志值
    boolean lacksPermissions(String... permissions) {
        boolean flag = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                Log.d("", "jkdfksahdfkhsadkjghdfskg: "+permission);
               flag  = true;
                break;
            }
        }
        return flag;
    }

    // 返回的结果true --- 证明该权限未被授权 ； false --- 权限已被授权
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
