/*
 * Returns at once; a coroutine in the caller's scope does the work and writes both states on that
 * scope's dispatcher.
 */
package com.example.mycompose.ammusic

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 按关键词搜索歌曲，结果写入 songList；请求期间 isSearching 为 true。
 */
fun searchMusic(
    scope: CoroutineScope,
    api: MusicApiService,
    query: String,
    isSearching: MutableState<Boolean>,
    songList: MutableState<List<SongItem>>
) {
    scope.launch {
        isSearching.value = true
        try {
            // The network call runs off the main thread.
            val res = withContext(Dispatchers.IO) {
                api.searchSongs(query)
            }
            // Null data clears older results.
            songList.value = res.data ?: emptyList()
        } finally {
            // Also runs when the request throws or is cancelled, so the flag is not left set.
            isSearching.value = false
        }
    }
}
