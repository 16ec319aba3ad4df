/*
 * Renders the main screen's body inside the padding handed in by the surrounding scaffold: a
 * header, a search field on the discover tab, and a song list or an empty-state placeholder. The
 * class only holds MutableState handles owned by its caller and reads them while composing, so any
 * change to the tab, favorites, query or results recomposes this body. The settings button writes
 * screenState. The search button passes the current query to searchMusic along with isSearching
 * and songList. Each row hands the shown list and its own index to startPlaylist through SongRow.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/** Scaffold body of the main screen: header, search field on the discover tab and the song list. */
internal class MainAppContent(
    private val context: Context,
    private val hapticEnabled: Boolean,
    private val currentTab: MutableState<MainTab>,
    private val favoriteList: MutableState<List<SongItem>>,
    private val screenState: MutableState<ScreenState>,
    private val searchQuery: MutableState<String>,
    private val scope: CoroutineScope,
    private val api: MusicApiService,
    private val isSearching: MutableState<Boolean>,
    private val songList: MutableState<List<SongItem>>,
    private val startPlaylist: (List<SongItem>, Int) -> Unit,
    private val loadingSongId: MutableState<Long>,
    private val currentSong: MutableState<SongItem?>
) {

    /**
     * As an operator, invoke lets a caller compose an instance like a function, as
     * content(padding). The scaffold padding is applied before fillMaxSize, so the whole column
     * sits inside it.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top Bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The subtitle reads favoriteList.value.size, so the count in the header follows
                // the favorites state. With three favorites, the favorites tab shows a count of 3,
                // and the discover tab shows fixed text instead.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = if (currentTab.value == MainTab.FAVORITES) "我的收藏" else "发现音乐",
                        style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Black)
                    )
                    Text(
                        text = if (currentTab.value == MainTab.FAVORITES) "共 ${favoriteList.value.size} 首歌曲" else "探索无限可能",
                        style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f))
                    )
                }
                
                // Settings Button in Header
                IconButton(
                    onClick = {
                        vibrate(context, hapticEnabled)
                        screenState.value = ScreenState.SETTINGS
                    },
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f), CircleShape)
                        .size(42.dp)
                ) {
                    Icon(Icons.Rounded.Settings, contentDescription = "Settings", modifier = Modifier.size(24.dp))
                }
            }

            // The field is composed only on the DISCOVER tab. The query lives in searchQuery,
            // owned outside this class, so typed text is still there after switching to favorites
            // and back.
            if (currentTab.value == MainTab.DISCOVER) {
                // Typing only updates searchQuery. A search starts only when the trailing arrow is
                // tapped, and it uses searchQuery.value as it is at that moment.
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { value -> searchQuery.value = value },
                    placeholder = { Text("输入歌手、歌名...") },
                    leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
                    trailingIcon = {
                        IconButton(onClick = {
                            vibrate(context, hapticEnabled)
                            searchMusic(scope, api, searchQuery.value, isSearching, songList)
                        }) {
                            Icon(Icons.Rounded.ArrowForward, contentDescription = null)
                        }
                    },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .shadow(4.dp, RoundedCornerShape(24.dp))
                        .background(Color.Transparent),
                    shape = RoundedCornerShape(24.dp),
                    colors = TextFieldDefaults.colors(
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface
                    )
                )
            }

            // weight(1f) gives this box whatever height is left after the header and the optional
            // search field. The LazyColumn inside therefore gets a bounded height and scrolls
            // within it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The tab decides the source list. The same list is both drawn and passed to each
                // row, so an index from a row always points into the list the user is looking at.
                val displayList = if (currentTab.value == MainTab.FAVORITES) favoriteList.value else songList.value

                // Empty input shows the placeholder in place of the list. On discover, this covers
                // the results before any search has filled songList.
                if (displayList.isEmpty()) {
                    // The 100dp bottom padding shifts the centered placeholder upward within the
                    // box.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .padding(bottom = 100.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon and the message below both follow the tab: a heart outline for
                        // favorites and a note for discover.
                        Icon(
                            if (currentTab.value == MainTab.FAVORITES) Icons.Rounded.FavoriteBorder else Icons.Rounded.MusicNote,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp)
                                .alpha(0.2f),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            if (currentTab.value == MainTab.FAVORITES) "暂无收藏歌曲" else "输入关键词开始搜索", 
                            color = Color.Gray,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                } else {
                    // The 120dp bottom content padding leaves space after the last row. The 12dp
                    // spacing separates rows without adding spacers.
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 120.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        modifier = Modifier.padding(horizontal = 20.dp)
                    ) {
                        populateSongs(displayList, startPlaylist, loadingSongId, currentSong)
                    }
                }
            }
        }
    }

    /**
     * Written as a LazyListScope extension so it can call itemsIndexed from inside the LazyColumn
     * content lambda. Its parameters shadow the class fields of the same names and receive those
     * same values from invoke.
     */
    private fun LazyListScope.populateSongs(
        displayList: List<SongItem>,
        startPlaylist: (List<SongItem>, Int) -> Unit,
        loadingSongId: MutableState<Long>,
        currentSong: MutableState<SongItem?>
    ) {
        // Each row gets the whole list plus its position, so tapping the third row leads to
        // startPlaylist(displayList, 2) through SongRow. No key is supplied, so items are tracked
        // by position.
        itemsIndexed(displayList) { index, song ->
            SongRow(song, displayList, index, startPlaylist, loadingSongId, currentSong)
        }
    }
}
