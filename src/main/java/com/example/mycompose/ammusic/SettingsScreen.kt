/*
 * Draws the settings page from values passed in and reports each change through a callback. The
 * screen keeps no state of its own, so a choice appears only after the caller passes the new value
 * back. The theme rows turn list positions into mode numbers, and both switches use SettingSwitch.
 * Only the back button vibrates here.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * 设置页：主题模式（0 跟随系统、1 浅色、2 深色）、动态取色与触感反馈。
 * 回调由 MainActivity 提供，负责保存、立即生效并播放点击反馈。
 */
@Composable
fun SettingsScreen(
    context: Context,
    hapticEnabled: Boolean,
    currentThemeMode: Int,
    isDynamicColor: Boolean,
    onThemeModeChange: (Int) -> Unit,
    onDynamicColorChange: (Boolean) -> Unit,
    onHapticEnabledChange: (Boolean) -> Unit,
    screenState: MutableState<ScreenState>
) {
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = {
                vibrate(context, hapticEnabled)
                screenState.value = ScreenState.MAIN
            }) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回") }
            Text("设置", style = MaterialTheme.typography.titleLarge)
        }
        Text("主题模式", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(vertical = 12.dp))
        // forEachIndexed supplies the mode number: the first label is 0, the second 1 and the
        // third 2. The label order must therefore match the stored values.
        listOf("跟随系统", "浅色", "深色").forEachIndexed { mode, label ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = currentThemeMode == mode, role = Role.RadioButton) { onThemeModeChange(mode) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // RadioButton gets onClick = null so the whole selectable row takes the tap and is
                // announced as one radio control. Tapping the already selected row still calls
                // onThemeModeChange with the same mode.
                RadioButton(selected = currentThemeMode == mode, onClick = null)
                Text(label)
            }
        }
        SettingSwitch("动态取色", isDynamicColor, onDynamicColorChange)
        // The haptic switch shows hapticEnabled, the same value the back button passes to vibrate.
        SettingSwitch("触感反馈", hapticEnabled, onHapticEnabledChange)
    }
}

/**
 * Builds a full-width row that toggles as one switch. toggleable passes the negated checked value
 * to onCheckedChange, and the Switch has no handler, so taps go only through the row.
 */
@Composable
private fun SettingSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}
