/*
 * Draws a one-line bar for the current song. Tapping the bar opens the full player by writing
 * screenState, and the trailing button toggles playback. As in the full player, the play/pause
 * icon follows the isPlaying value the caller passes in, not the player directly.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player

/**
 * 底部导航栏上方的迷你播放条：显示当前歌曲与播放/暂停，点击进入全屏播放页。
 */
@Composable
fun MiniPlayer(
    context: Context,
    hapticEnabled: Boolean,
    player: Player,
    song: SongItem,
    isPlaying: Boolean,
    screenState: MutableState<ScreenState>
) {
    // clickable comes after background and before padding. The ripple therefore covers the tinted
    // background, and the padded area is part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .clickable {
                vibrate(context, hapticEnabled)
                screenState.value = ScreenState.FULL_PLAYER
            }
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(song.name, style = MaterialTheme.typography.titleSmall)
            Text(song.singer, style = MaterialTheme.typography.bodySmall)
        }
        // The inner button takes its own taps, so pausing from the bar does not also open the full
        // player.
        IconButton(onClick = {
            vibrate(context, hapticEnabled)
            if (isPlaying) player.pause() else player.play()
        }) {
            Icon(if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, contentDescription = if (isPlaying) "暂停" else "播放")
        }
    }
}
