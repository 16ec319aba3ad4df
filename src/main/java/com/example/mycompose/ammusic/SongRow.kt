/*
 * Draws one song in a list and shows its status from two shared states: the id whose URL is
 * loading, and the current song. Both are compared by id, so the row updates as soon as MainApp
 * changes either state. The tap handler is built by playlistItemClick from the whole displayed
 * list and this row's index.
 */
package com.example.mycompose.ammusic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 歌曲列表中的一行：歌名与歌手。加载播放地址时显示转圈，正在播放的歌曲高亮并带标记。
 */
@Composable
fun SongRow(
    song: SongItem,
    displayList: List<SongItem>,
    index: Int,
    startPlaylist: (List<SongItem>, Int) -> Unit,
    loadingSongId: MutableState<Long>,
    currentSong: MutableState<SongItem?>
) {
    val isCurrent = currentSong.value?.id == song.id
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isCurrent) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                RoundedCornerShape(16.dp)
            )
            .clickable(onClick = playlistItemClick(startPlaylist, displayList, index))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(song.name, style = MaterialTheme.typography.titleMedium, fontWeight = if (isCurrent) FontWeight.Bold else null)
            Text(song.singer, style = MaterialTheme.typography.bodySmall)
        }
        // The spinner takes priority over the now-playing mark. If the tapped song is also the
        // current one, the spinner shows until loadingSongId returns to -1, and then the mark
        // comes back.
        if (loadingSongId.value == song.id) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else if (isCurrent) {
            // This content description is what the UI test waits for to know playback has started.
            Icon(Icons.Rounded.GraphicEq, contentDescription = "正在播放", tint = MaterialTheme.colorScheme.primary)
        }
    }
}
