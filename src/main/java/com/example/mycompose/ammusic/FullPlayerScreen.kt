/*
 * Shows the current song full screen and turns taps into player commands, favorite changes and
 * screen switches. Playback state is not kept here. isPlaying and song come from the caller, so
 * icons change only after the caller recomposes with new values from the player. Favorites live in
 * the shared favoriteList state, which this screen reads, replaces and then persists through
 * DataManager. Navigation works by writing screenState, which the caller's when block turns into a
 * page, and every button calls vibrate first so feedback follows the haptic setting.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Lyrics
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player

/**
 * 全屏播放页：歌名、歌手，上一首/播放暂停/下一首，收藏开关，进入歌词页与返回。
 */
@Composable
fun FullPlayerScreen(
    context: Context,
    hapticEnabled: Boolean,
    player: Player,
    song: SongItem,
    isPlaying: Boolean,
    favoriteList: MutableState<List<SongItem>>,
    screenState: MutableState<ScreenState>
) {
    // Membership is checked by id, so a copy of the song with a different url still counts as a
    // favorite. Reading favoriteList.value here also makes the screen recompose when the list is
    // replaced.
    val isFavorite = favoriteList.value.any { it.id == song.id }
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick = {
                vibrate(context, hapticEnabled)
                screenState.value = ScreenState.MAIN
            },
            modifier = Modifier.align(Alignment.Start)
        ) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回") }
        // This spacer and the matching one at the bottom share the leftover height equally, which
        // keeps the middle content centered vertically.
        Spacer(modifier = Modifier.weight(1f))
        Icon(Icons.Rounded.MusicNote, contentDescription = null, modifier = Modifier.size(120.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(modifier = Modifier.height(16.dp))
        Text(song.name, style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Black))
        Text(song.singer, style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = {
                vibrate(context, hapticEnabled)
                player.seekToPreviousMediaItem()
            }) { Icon(Icons.Rounded.SkipPrevious, contentDescription = "上一首") }
            // The choice uses the isPlaying value from this composition, not a fresh read from the
            // player.
            IconButton(onClick = {
                vibrate(context, hapticEnabled)
                if (isPlaying) player.pause() else player.play()
            }) {
                Icon(if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, contentDescription = if (isPlaying) "暂停" else "播放", modifier = Modifier.size(48.dp))
            }
            IconButton(onClick = {
                vibrate(context, hapticEnabled)
                player.seekToNextMediaItem()
            }) { Icon(Icons.Rounded.SkipNext, contentDescription = "下一首") }
        }
        // Toggling builds a new list, either removing by id or appending at the end. This button
        // never adds a song twice, and the state always receives a new list object.
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // The whole list is saved each time, as DataManager.saveFavorites expects.
            IconButton(onClick = {
                vibrate(context, hapticEnabled)
                favoriteList.value = if (isFavorite) favoriteList.value.filter { it.id != song.id } else favoriteList.value + song
                DataManager.saveFavorites(context, favoriteList.value)
            }) {
                Icon(if (isFavorite) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder, contentDescription = if (isFavorite) "取消收藏" else "收藏")
            }
            IconButton(onClick = {
                vibrate(context, hapticEnabled)
                screenState.value = ScreenState.LYRICS
            }) { Icon(Icons.Rounded.Lyrics, contentDescription = "歌词") }
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}
