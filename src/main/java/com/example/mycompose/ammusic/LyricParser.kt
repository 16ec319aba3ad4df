package com.example.mycompose.ammusic

import java.util.regex.Pattern

object LyricParser {
    // Matches LRC lines of the form [mm:ss.xx]text or [mm:ss.xxx]text
    private val pattern = Pattern.compile("\\[(\\d{2}):(\\d{2})\\.(\\d{2,3})](.*)")
    /**
     * Null or empty input, non-matching lines and blank-text lines give no entries. Sorting keeps
     * out-of-order timestamps in play order.
     */
    fun parse(lrc: String?): List<LyricLine> {
        if (lrc.isNullOrEmpty()) return emptyList()
        return lrc.lines().mapNotNull { line ->
            val m = pattern.matcher(line)
            if (m.matches()) {
                val min = m.group(1)?.toLong() ?: 0L
                val sec = m.group(2)?.toLong() ?: 0L
                val fraction = m.group(3)
                // Two digits are hundredths of a second, three are milliseconds
                val ms = fraction?.let { if (it.length == 2) it.toLong() * 10 else it.toLong() } ?: 0L
                val txt = m.group(4)?.trim() ?: ""

                // For example, [01:02.50] gives 1*60000 + 2*1000 + 500 = 62500 ms.
                if (txt.isNotEmpty()) LyricLine(min * 60000 + sec * 1000 + ms, txt) else null
            } else null
        }.sortedBy { it.time }
    }
}
