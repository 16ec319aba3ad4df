/*
 * Draws a two-item bottom navigation bar whose selection is read from and written to the caller's
 * shared currentTab state, so every composable holding the same MutableState follows a tab change.
 * Each tap first calls vibrate with the haptic flag and then stores its MainTab value.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * 底部导航栏内容 Composable。
 * 包含「发现」与「收藏」两个图标按钮，处理点击触发震动及状态更新。
 */
@Composable
fun NavigationBarContent(
    context: Context,
    hapticEnabled: Boolean,
    currentTab: MutableState<MainTab>
) {
    NavigationBar(
        containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp),
        tonalElevation = 8.dp
    ) {
        // The item is selected only while currentTab holds DISCOVER. The click lambda is
        // remembered with context and hapticEnabled as keys. currentTab is not a key, so the
        // lambda keeps writing to the MutableState instance it captured when it was built.
        NavigationBarItem(
            selected = currentTab.value == MainTab.DISCOVER,
            onClick = remember(context, hapticEnabled) {
                {
                    vibrate(context, hapticEnabled)
                    currentTab.value = MainTab.DISCOVER
                }
            },
            icon = { DiscoverIcon(currentTab) },
            label = { Text("发现") }
        )
        // This item mirrors the first one for FAVORITES. Both items compare against the same state
        // value, so at most one of them shows as selected.
        NavigationBarItem(
            selected = currentTab.value == MainTab.FAVORITES,
            onClick = remember(context, hapticEnabled) {
                {
                    vibrate(context, hapticEnabled)
                    currentTab.value = MainTab.FAVORITES
                }
            },
            icon = { FavoritesIcon(currentTab) },
            label = { Text("收藏") }
        )
    }
}
