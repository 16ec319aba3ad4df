/*
 * Draws the Favorites tab's icon from the shared tab state. It shows a filled heart while
 * FAVORITES is selected and a bordered heart for every other tab.
 */
package com.example.mycompose.ammusic

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** 「收藏」图标：选中时为实心。 */
@Composable
fun FavoritesIcon(currentTab: MutableState<MainTab>) {
    Icon(if (currentTab.value == MainTab.FAVORITES) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null)
}
