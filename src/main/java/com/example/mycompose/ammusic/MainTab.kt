/*
 * Lists the two top-level tabs: discover and favorites.
 */
package com.example.mycompose.ammusic

enum class MainTab { DISCOVER, FAVORITES }
