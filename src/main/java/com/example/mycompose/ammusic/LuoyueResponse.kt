package com.example.mycompose.ammusic

/**
 * Every API answer wraps its payload in data, which is null when nothing was found.
 */
data class LuoyueResponse<T>(val data: T?)
