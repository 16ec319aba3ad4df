/*
 * Launches MainActivity through the Compose rule and waits for a node with the text 发现音乐. Then it
 * prints the root's semantics tree to standard output.
 */
package com.example.mycompose.ammusic

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** Starts the app under Robolectric, its host here, and prints the main screen (see README). */
@RunWith(AndroidJUnit4::class)
class RunApp {
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(AppHostRule()).around(composeRule)

    @Test
    fun run() {
        // waitUntil throws if no such node appears within 10,000 ms, so a screen that never loads
        // fails the test instead of being printed.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("发现音乐").fetchSemanticsNodes().isNotEmpty() }
        println(composeRule.onRoot().printToString())
    }
}
