/*
 * Draws the Discover tab's icon from the shared tab state. It recomposes whenever currentTab
 * changes and shows the filled compass only while DISCOVER is selected.
 */
package com.example.mycompose.ammusic

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** 「发现」图标：选中时为实心。 */
@Composable
fun DiscoverIcon(currentTab: MutableState<MainTab>) {
    Icon(if (currentTab.value == MainTab.DISCOVER) Icons.Filled.Explore else Icons.Outlined.Explore, contentDescription = null)
}
