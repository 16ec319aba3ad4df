/*
 * Declares Retrofit suspend endpoints for song search, stream URL lookup and lyric fetch, and each
 * one wraps its payload in LuoyueResponse.
 */
package com.example.mycompose.ammusic

import retrofit2.http.GET
import retrofit2.http.Query

interface MusicApiService {
    @GET("v2/music/tencent/search/song")
    suspend fun searchSongs(@Query("word") word: String): LuoyueResponse<List<SongItem>>

    /**
     * When callers leave out quality, 14 is sent.
     */
    @GET("v2/music/tencent/geturl")
    suspend fun getSongUrl(
        @Query("id") id: Long,
        @Query("quality") quality: Int = 14
    ): LuoyueResponse<SongItem>

    @GET("v2/music/tencent/lyric")
    suspend fun getLyric(@Query("id") id: Long): LuoyueResponse<Map<String, String>>
}
