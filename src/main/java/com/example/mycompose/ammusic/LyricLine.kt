/*
 * Holds one timed lyric line: its start time in milliseconds and its text.
 */
package com.example.mycompose.ammusic

data class LyricLine(val time: Long, val text: String)
