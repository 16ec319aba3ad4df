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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    // While a search runs, the spinner replaces the button, so no second search can start from
    // here.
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
                    scope.launch {
                        isSearching.value = true
                        try {
                            // The query is read when the coroutine runs, and the network call runs
                            // off the main thread.
                            val res = withContext(Dispatchers.IO) {
                                api.searchSongs(searchQuery.value)
                            }
                            // A null data field clears the list instead of keeping older results.
                            songList.value = res.data ?: emptyList()
                        } finally {
                            // The flag is reset even if the call throws or the coroutine is
                            // cancelled. The button then comes back, and any exception still
                            // reaches the scope.
                            isSearching.value = false
                        }
                    }
                }
            }
        ) { Icon(Icons.Default.Search, contentDescription = "Search") }
    }
}
