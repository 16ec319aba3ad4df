/*
 * Checks that null or empty input gives no lines, and that timed LRC lines come out sorted by
 * time, while tag lines, blank-text lines and untimed lines are dropped.
 */
package com.example.mycompose.ammusic

import org.junit.Assert.assertEquals
import org.junit.Test

class LyricParserTest {
    @Test
    fun rules() {
        assertEquals(emptyList<LyricLine>(), LyricParser.parse(null))
        assertEquals(emptyList<LyricLine>(), LyricParser.parse(""))
        val lrc = "[01:02.50]第二句\n[00:01.005]第一句\n[ti:标题]\n[00:03.00]   \n没有时间"
        // [00:01.005] gives 1005 ms, so three fraction digits are read as milliseconds. [01:02.50]
        // gives 62500 ms, so two digits are read as hundredths.
        assertEquals(listOf(LyricLine(1005, "第一句"), LyricLine(62500, "第二句")), LyricParser.parse(lrc))
    }
}
