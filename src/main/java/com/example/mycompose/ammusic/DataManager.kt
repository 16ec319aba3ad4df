/*
 * Keeps the favorite songs and three settings in one private SharedPreferences file, which each
 * call opens again by name. Favorites are stored as one Gson JSON string that saveFavorites
 * replaces as a whole. Settings are stored as plain ints and booleans with fixed defaults. Each
 * setter uses apply(), so the disk write happens later while reads see the new value at once.
 */
package com.example.mycompose.ammusic

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DataManager {
    private const val PREF_NAME = "am_music_data"
    private const val KEY_FAVS = "favorite_songs"
    private const val KEY_THEME_MODE = "theme_mode"
    private const val KEY_DYNAMIC_COLOR = "dynamic_color"
    private const val KEY_HAPTIC = "haptic_enabled"
    private val gson = Gson()

    fun saveFavorites(context: Context, list: List<SongItem>) {
        val json = gson.toJson(list)
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_FAVS, json).apply()
    }

    fun getFavorites(context: Context): List<SongItem> {
        // If the key was never saved, the method returns an empty list before any parsing.
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_FAVS, null) ?: return emptyList()
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds SongItem
        // objects rather than generic maps.
        val type = object : TypeToken<MutableList<SongItem>>() {}.type
        // Unparsable or null JSON falls back to an empty list
        return try { gson.fromJson<List<SongItem>>(json, type)!! } catch (e: Exception) { emptyList() }
    }

    /**
     * Returns 0 until setThemeMode has stored a value.
     */
    fun getThemeMode(context: Context): Int = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_THEME_MODE, 0)
    fun setThemeMode(context: Context, mode: Int) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_THEME_MODE, mode).apply()

    /**
     * Dynamic color and haptics both default to on when unset.
     */
    fun isDynamicColor(context: Context): Boolean = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DYNAMIC_COLOR, true)
    fun setDynamicColor(context: Context, enabled: Boolean) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DYNAMIC_COLOR, enabled).apply()

    fun isHapticEnabled(context: Context): Boolean = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAPTIC, true)
    fun setHapticEnabled(context: Context, enabled: Boolean) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAPTIC, enabled).apply()
}
