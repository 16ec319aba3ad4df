/*
 * Builds this activity's Compose UI, which connects to the PlaybackService media session and shows
 * the main screen once a controller is ready. onCreate starts building a MediaController
 * asynchronously before composing. The content holds the theme mode, dynamic colour and haptic
 * settings as state read from DataManager, and passes them with change callbacks into MainApp. A
 * listener on the controller future fills playerState, and a spinner is shown until it does. The
 * future is released when the effect is disposed.
 */
package com.example.mycompose.ammusic

import android.content.ComponentName
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.example.mycompose.ammusic.ui.theme.ComposeEmptyActivityTheme
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

class MainActivity : ComponentActivity() {
    
    /**
     * Assigned in onCreate before setContent, so the effect below sees the future built for this
     * activity instance.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The token names the PlaybackService component, so the controller connects to that
        // service's session.
        val sessionToken = SessionToken(this, ComponentName(this, PlaybackService::class.java))
        // buildAsync returns at once, and the connected controller arrives later through the
        // future.
        controllerFuture = MediaController.Builder(this, sessionToken).buildAsync()

        setContent {
            // 主题状态管理
            val context = LocalContext.current
            // remember without keys reads stored values only on first composition; afterwards the
            // callbacks below keep the state and the stored value in step.
            val themeMode = remember { mutableIntStateOf(DataManager.getThemeMode(context)) }
            val dynamicColor = remember { mutableStateOf(DataManager.isDynamicColor(context)) }
            val hapticEnabled = remember { mutableStateOf(DataManager.isHapticEnabled(context)) }

            // Mode 1 forces light and 2 forces dark; any other value, such as 0, follows the
            // system setting.
            val isDark = when (themeMode.intValue) {
                1 -> false
                2 -> true
                else -> isSystemInDarkTheme()
            }

            // Keyed on context, so the same lambda instance survives recomposition; it captures
            // the state holders and reads their current values when invoked.
            val onThemeChange = remember(context) {
                { mode: Int ->
                    themeMode.intValue = mode
                    DataManager.setThemeMode(context, mode)
                    // Passes the current haptic setting, so the click feedback depends on whether
                    // haptics are on.
                    HapticHelper.playClick(context, hapticEnabled.value)
                }
            }
            val onDynamicChange = remember(context) {
                { isOn: Boolean ->
                    dynamicColor.value = isOn
                    DataManager.setDynamicColor(context, isOn)
                    HapticHelper.playClick(context, hapticEnabled.value)
                }
            }
            val onHapticChange = remember(context) {
                { isOn: Boolean ->
                    hapticEnabled.value = isOn
                    DataManager.setHapticEnabled(context, isOn)
                    // 切换开关时总是播放一次震动反馈
                    HapticHelper.playClick(context, true)
                }
            }

            ComposeEmptyActivityTheme(
                darkTheme = isDark,
                dynamicColor = dynamicColor.value
            ) {
                // Stays null until the controller connects; this decides between the spinner and
                // MainApp.
                val playerState = remember { mutableStateOf<Player?>(null) }

                // 1. 监听并获取 Controller 连接
                DisposableEffect(Unit) {
                    // The listener runs on whichever thread completes the future, and get() is
                    // reached only after completion, so it does not wait.
                    controllerFuture?.addListener({
                        playerState.value = controllerFuture?.get()
                    }, MoreExecutors.directExecutor())

                    // releaseFuture releases a connected controller or cancels a connection still
                    // pending.
                    onDispose {
                        // Disposed only when the activity is destroyed or recreated.
                        controllerFuture?.let { MediaController.releaseFuture(it) }
                    }
                }

                // 2. 启动时请求所需权限，结果不做处理
                val permissionLauncher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission(),
                ) { }

                // The Unit key makes the request run once when this content enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    launchPermissionRequest(permissionLauncher)
                }

                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Once the listener sets playerState, this recomposes and switches from the
                    // spinner to MainApp with the current settings.
                    if (playerState.value != null) {
                        MainApp(
                            player = playerState.value!!,
                            currentThemeMode = themeMode.intValue,
                            isDynamicColor = dynamicColor.value,
                            isHapticEnabled = hapticEnabled.value,
                            onThemeModeChange = onThemeChange,
                            onDynamicColorChange = onDynamicChange,
                            onHapticEnabledChange = onHapticChange
                        )
                    } else {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // Shown while the controller connection is still pending.
                            CircularProgressIndicator(strokeWidth = 3.dp)
                        }
                    }
                }
            }
        }
    }

}
