/*
 * Checks whether an app is installed by asking the top activity's PackageManager for its
 * application info.
 */
package com.drabetor.lib_hoo.core

import android.content.pm.PackageManager
import com.blankj.utilcode.util.ActivityUtils

object InstallUtil {
    const val ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone"
    const val WX_PACKAGE_NAME = "com.tencent.mm"

    /**
     * 是否安装应用
     * @param packageName String
     * @return Boolean
     */
    fun isAppInstall(packageName: String): Boolean {
        val pm: PackageManager = ActivityUtils.getTopActivity().packageManager
        // Only NameNotFoundException maps to false. The returned info itself is not used.
        try {
            @Suppress("DEPRECATED")
            pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }
}
