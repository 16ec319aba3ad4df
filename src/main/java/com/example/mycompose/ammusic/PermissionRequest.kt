/*
 * Launches the caller's launcher with the notification permission; the result goes to the callback
 * that launcher was registered with.
 */
package com.example.mycompose.ammusic

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher

/** 通知权限从 Android 13 起才需要运行时申请，更早的系统直接跳过。 */
fun launchPermissionRequest(launcher: ActivityResultLauncher<String>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
}
