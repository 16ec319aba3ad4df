/*
 * Shows a search action that, when tapped, calls vibrate according to hapticEnabled. It then
 * passes the current query and the shared isSearching and songList states to searchMusic in the
 * given scope. While isSearching is true, a small spinner replaces the button, so it can't be
 * tapped again until that state turns false.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * 搜索按钮。
 * 包含加载态的转圈展示，以及触发搜索请求的点击行为。
 */
@Composable
private fun SearchButton(
    context: Context,
    hapticEnabled: Boolean,
    scope: CoroutineScope,
    api: MusicApiService,
    isSearching: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    songList: MutableState<List<SongItem>>
) {
    // Reading isSearching here makes any change to it recompose this function and swap between the
    // spinner and the button.
    if (isSearching.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } else {
        IconButton(
            onClick = remember(context, hapticEnabled, scope, api) {
                {
                    vibrate(context, hapticEnabled)
                    // searchQuery.value is read when the click happens, not when the lambda is
                    // remembered, so the latest text is searched even though searchQuery is not a
                    // remember key.
                    searchMusic(scope, api, searchQuery.value, isSearching, songList)
                }
            }
        ) { Icon(Icons.Default.Search, contentDescription = "Search") }
    }
}
