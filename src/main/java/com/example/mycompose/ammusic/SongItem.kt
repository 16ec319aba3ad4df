package com.example.mycompose.ammusic

/**
 * 一首歌曲：搜索结果、收藏与播放队列共用。url 只在 geturl 返回的条目里才有。
 */
data class SongItem(val id: Long, val name: String, val singer: String, val url: String? = null)
