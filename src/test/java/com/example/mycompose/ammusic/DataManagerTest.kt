/*
 * Checks DataManager's defaults on an empty preference store (no favorites, theme mode 0, dynamic
 * color and haptics on), then checks that a stored favorites value that is not JSON, or is the
 * JSON literal null, reads back as an empty list.
 */
package com.example.mycompose.ammusic

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DataManagerTest {
    @Test
    fun defaultsAndBadFavorites() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Nothing has been written yet, so this relies on Robolectric giving each test empty
        // shared preferences.
        assertEquals(emptyList<SongItem>(), DataManager.getFavorites(context))
        assertEquals(0, DataManager.getThemeMode(context))
        assertTrue(DataManager.isDynamicColor(context))
        assertTrue(DataManager.isHapticEnabled(context))
        val prefs = context.getSharedPreferences("am_music_data", Context.MODE_PRIVATE)
        for (json in listOf("not json", "null")) {
            // commit() writes synchronously, so the next read sees the bad value.
            prefs.edit().putString("favorite_songs", json).commit()
            assertEquals(emptyList<SongItem>(), DataManager.getFavorites(context))
        }
    }
}
