/*
 * Fetches the song's lyric once per song id, parses it into timed lines and lists them,
 * highlighting the line that playback has reached. Two effects run side by side. One loads the
 * lyric on the IO dispatcher and stores the parsed list; the other samples the player's position
 * every 200 ms into a state. The highlight index is recomputed from these two states on each
 * recomposition, so it moves at most about five times a second. Back returns to the full player,
 * not the main screen.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 歌词页：取当前歌曲的歌词并逐行显示，播放位置所在的那一行高亮。
 */
@Composable
fun LyricsScreen(
    context: Context,
    hapticEnabled: Boolean,
    player: Player,
    api: MusicApiService,
    song: SongItem,
    screenState: MutableState<ScreenState>
) {
    // null while the lyric is being fetched; a new song starts a new fetch.
    val lines = remember(song.id) { mutableStateOf<List<LyricLine>?>(null) }
    LaunchedEffect(song.id) {
        // The response's data is read as a map, and only its lrc entry goes to LyricParser; a null
        // data field passes null on.
        val res = withContext(Dispatchers.IO) { api.getLyric(song.id) }
        lines.value = LyricParser.parse(res.data?.get("lrc"))
    }
    val position = remember { mutableLongStateOf(player.currentPosition) }
    // The polling loop has no exit of its own. It stops when the screen leaves composition or the
    // player changes, because LaunchedEffect cancels it then.
    LaunchedEffect(player) {
        while (true) {
            position.longValue = player.currentPosition
            delay(200)
        }
    }
    // The marked line is the last one whose time has been reached.
    val currentIndex = lines.value?.indexOfLast { it.time <= position.longValue } ?: -1

    Column(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(20.dp)) {
        IconButton(onClick = {
            vibrate(context, hapticEnabled)
            screenState.value = ScreenState.FULL_PLAYER
        }) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回") }
        Text(song.name, style = MaterialTheme.typography.titleLarge)
        Box(modifier = Modifier.weight(1f).fillMaxSize(), contentAlignment = Alignment.Center) {
            val list = lines.value
            // A null list means the fetch is still running and shows a spinner. An empty list
            // shows the no-lyrics text, and anything else shows the lines.
            if (list == null) {
                CircularProgressIndicator()
            } else if (list.isEmpty()) {
                Text("暂无歌词", color = Color.Gray)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // For lines timed 0, 5000 and 12000 ms at a position of 7000, currentIndex is
                    // 1, so only the second line is bold and primary-colored. Before the first
                    // line's time the index is -1 and no line is marked.
                    itemsIndexed(list) { index, line ->
                        Text(
                            line.text,
                            color = if (index == currentIndex) MaterialTheme.colorScheme.primary else Color.Gray,
                            fontWeight = if (index == currentIndex) FontWeight.Bold else null
                        )
                    }
                }
            }
        }
    }
}
