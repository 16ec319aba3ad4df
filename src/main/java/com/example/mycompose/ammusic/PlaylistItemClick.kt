package com.example.mycompose.ammusic

/**
 * 播放列表条目点击逻辑。
 * 根据点击条目的位置，从指定列表中启动播放队列并定位到当前歌曲。
 */
fun playlistItemClick(
    startPlaylist: (List<SongItem>, Int) -> Unit,
    displayList: List<SongItem>,
    index: Int
): () -> Unit = {
    startPlaylist(displayList, index)
}
