/*
 * Gives one short click vibration on demand. playClick returns at once when disabled; otherwise it
 * asks the system Vibrator for a 20 ms one-shot at default strength, and does nothing if the
 * service is absent.
 */
package com.example.mycompose.ammusic

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object HapticHelper {
    /** 播放一次短促的点击震动；enabled 为 false 时什么也不做。 */
    fun playClick(context: Context, enabled: Boolean) {
        if (!enabled) return
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

/** 界面各处点击反馈的简写，与 HapticHelper.playClick 相同。 */
fun vibrate(context: Context, enabled: Boolean) = HapticHelper.playClick(context, enabled)
