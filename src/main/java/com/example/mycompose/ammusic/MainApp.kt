/*
 * Holds the state shared by all screens and wires the media controller into it. A player listener
 * copies isPlaying and the current item back into state, mapping the item's mediaId to a SongItem
 * through queue. startPlaylist fills the player: it resolves every song's URL, stores the result
 * in queue, then hands the items to the controller and starts playback. Screens get the state
 * holders and write screenState, favoriteList and the rest directly. The when block at the end
 * picks the screen to draw.
 */
package com.example.mycompose.ammusic

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 应用主体：持有各界面共享的状态，按 ScreenState 显示主界面、播放页、歌词页或设置页。
 * 播放全部经由 MainActivity 连接好的 MediaController。
 */
@Composable
fun MainApp(
    player: Player,
    currentThemeMode: Int,
    isDynamicColor: Boolean,
    isHapticEnabled: Boolean,
    onThemeModeChange: (Int) -> Unit,
    onDynamicColorChange: (Boolean) -> Unit,
    onHapticEnabledChange: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The Retrofit service is built once per context, with its base URL read from string resources
    // and JSON parsed by Gson.
    val api = remember(context) {
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MusicApiService::class.java)
    }
    val currentTab = remember { mutableStateOf(MainTab.DISCOVER) }
    // Favorites are read from DataManager only on first composition; after that, screens work on
    // this in-memory list.
    val favoriteList = remember { mutableStateOf(DataManager.getFavorites(context)) }
    val screenState = remember { mutableStateOf(ScreenState.MAIN) }
    val searchQuery = remember { mutableStateOf("") }
    val isSearching = remember { mutableStateOf(false) }
    val songList = remember { mutableStateOf(emptyList<SongItem>()) }
    // -1 means no song is loading its URL.
    val loadingSongId = remember { mutableStateOf(-1L) }
    // The songs last handed to the player, so its current mediaId can be turned back into a song.
    val queue = remember { mutableStateOf(emptyList<SongItem>()) }
    val currentSong = remember { mutableStateOf<SongItem?>(null) }
    val isPlaying = remember { mutableStateOf(player.isPlaying) }

    // Keyed on player, so a new player gets its own listener and onDispose removes the old one.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                isPlaying.value = player.isPlaying
                // If the current mediaId is not in queue, for example while queue is still empty,
                // currentSong becomes null and the mini player is hidden.
                currentSong.value = queue.value.find { it.id.toString() == player.currentMediaItem?.mediaId }
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    // Remembered with player and api as keys. The other captured values are remembered state
    // holders and the composition scope, which stay the same across recompositions.
    val startPlaylist: (List<SongItem>, Int) -> Unit = remember(player, api) {
        { list, index ->
            // The controller may only be used on the main thread, whatever dispatcher the scope has.
            scope.launch(Dispatchers.Main) {
                // Setting this first lets the tapped row show its spinner until the finally block
                // clears it, whether the requests succeed or throw.
                loadingSongId.value = list[index].id
                try {
                    // All URLs are asked for together, off the main thread.
                    val songs = withContext(Dispatchers.IO) {
                        // A song whose request returns null data is kept as it was, without a URL.
                        // If any request throws, awaitAll fails and the player is left unchanged.
                        // The exception then reaches scope after loadingSongId is reset.
                        list.map { song -> async { api.getSongUrl(song.id).data ?: song } }.awaitAll()
                    }
                    // queue is set before setMediaItems, so when the listener runs for the new
                    // items it can already find their ids. For a two-song list tapped at index 1,
                    // both items are set and playback starts at the second one from position 0.
                    queue.value = songs
                    player.setMediaItems(songs.map { song ->
                        MediaItem.Builder()
                            .setMediaId(song.id.toString())
                            .setUri(song.url)
                            .setMediaMetadata(MediaMetadata.Builder().setTitle(song.name).setArtist(song.singer).build())
                            .build()
                    }, index, 0L)
                    player.prepare()
                    player.play()
                } finally {
                    loadingSongId.value = -1L
                }
            }
        }
    }

    // 系统返回键：歌词页回到播放页，其余页面回到主界面。
    BackHandler(enabled = screenState.value != ScreenState.MAIN) {
        screenState.value = if (screenState.value == ScreenState.LYRICS) ScreenState.FULL_PLAYER else ScreenState.MAIN
    }

    val song = currentSong.value
    when (screenState.value) {
        ScreenState.MAIN -> Scaffold(
            bottomBar = {
                Column {
                    if (song != null) MiniPlayer(context, isHapticEnabled, player, song, isPlaying.value, screenState)
                    NavigationBarContent(context, isHapticEnabled, currentTab)
                }
            }
        ) { padding ->
            MainAppContent(
                context, isHapticEnabled, currentTab, favoriteList, screenState, searchQuery, scope, api,
                isSearching, songList, startPlaylist, loadingSongId, currentSong
            )(padding)
        }
        // The player and lyrics pages are composed only while a current song exists; otherwise
        // nothing is drawn for that state.
        ScreenState.FULL_PLAYER -> if (song != null) {
            FullPlayerScreen(context, isHapticEnabled, player, song, isPlaying.value, favoriteList, screenState)
        }
        ScreenState.LYRICS -> if (song != null) LyricsScreen(context, isHapticEnabled, player, api, song, screenState)
        ScreenState.SETTINGS -> SettingsScreen(
            context, isHapticEnabled, currentThemeMode, isDynamicColor,
            onThemeModeChange, onDynamicColorChange, onHapticEnabledChange, screenState
        )
    }
}
