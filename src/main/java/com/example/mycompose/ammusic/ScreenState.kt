/*
 * Lists the four screens: main, full player, lyrics and settings.
 */
package com.example.mycompose.ammusic

enum class ScreenState { MAIN, FULL_PLAYER, LYRICS, SETTINGS }
