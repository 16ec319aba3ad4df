/*
 * Drives the whole app under Robolectric through its visible text and icon descriptions. It covers
 * searching, playing a list, keeping favorites across recreation, lyrics, settings and haptic
 * feedback. The rule chain makes the host rule wrap the compose rule, so the API stub and bound
 * PlaybackService exist before MainActivity starts and outlive it. Helpers wait up to 10 s for
 * text because results arrive from the stub asynchronously. Player checks read the service's own
 * player rather than the activity's controller.
 */
package com.example.mycompose.ammusic

import android.os.Vibrator
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator

/** The app as a user uses it: MainActivity with PlaybackService bound and the API stub running. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class AppTest {
    private val host = AppHostRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(composeRule)

    private fun waitFor(text: String) = composeRule.waitUntilAtLeastOneExists(hasText(text), 10_000)

    private fun click(text: String) = composeRule.onNodeWithText(text).performClick()

    private fun clickIcon(description: String) = composeRule.onNodeWithContentDescription(description).performClick()

    private fun search(word: String) {
        composeRule.onNode(hasSetTextAction()).performTextReplacement(word)
        // The search trigger is located as the clickable node inside the text field, not by its
        // label.
        composeRule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
    }

    private fun play(word: String, song: String) {
        search(word)
        waitFor(song)
        click(song)
        // The now-playing icon appears only once the controller reports a current item whose id is
        // found in the queue.
        composeRule.waitUntilAtLeastOneExists(hasContentDescription("正在播放"), 10_000)
    }

    /** Opens the full player from the mini player, the clickable row that holds the play/pause button. */
    private fun openFullPlayer() =
        composeRule.onNode(hasClickAction() and hasAnyDescendant(hasContentDescription("暂停") or hasContentDescription("播放"))).performClick()

    @Test
    fun searchAndTabs() {
        waitFor("发现音乐")
        search("林晓")
        waitFor("晨光")
        composeRule.onNodeWithText("夜航").assertExists()
        composeRule.onNodeWithText("海边的风").assertDoesNotExist()
        search("")
        waitFor("输入关键词开始搜索")
        click("收藏")
        composeRule.onNodeWithText("我的收藏").assertExists()
        composeRule.onNodeWithText("暂无收藏歌曲").assertExists()
    }

    @Test
    fun playListAndKeepFavorite() {
        waitFor("发现音乐")
        play("林晓", "夜航")
        val player = host.sessionPlayer
        composeRule.waitUntil(10_000) {
            // waitForIdle runs on each check so pending UI and controller work can finish before
            // the item count is read.
            composeRule.waitForIdle()
            player.mediaItemCount == 2
        }
        // Tapping the second of two results must load both songs in list order, with the second as
        // the current item.
        assertEquals(listOf("1", "2"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
        assertEquals(1, player.currentMediaItemIndex)
        openFullPlayer()
        clickIcon("收藏")
        clickIcon("返回")
        click("收藏")
        waitFor("共 1 首歌曲")
        val controllers = host.connectedControllerCount()
        composeRule.activityRule.scenario.recreate()
        waitFor("发现音乐")
        // The old activity's controller is released, so the count stays the same.
        composeRule.waitUntil(10_000) {
            composeRule.waitForIdle()
            host.connectedControllerCount() == controllers
        }
        // Favorites must survive recreation, because they are read back from DataManager on first
        // composition.
        click("收藏")
        waitFor("共 1 首歌曲")
        composeRule.onNodeWithText("夜航").assertExists()
    }

    @Test
    fun lyrics() {
        waitFor("发现音乐")
        play("周南", "海边的风")
        openFullPlayer()
        clickIcon("歌词")
        waitFor("带走了夏天")
        clickIcon("返回")
        // Two back taps are needed: one from lyrics to the full player, and one from the full
        // player to the main screen.
        clickIcon("返回")
        play("白川", "雨声")
        openFullPlayer()
        clickIcon("歌词")
        waitFor("暂无歌词")
    }

    @Test
    fun settingsAndHaptics() {
        waitFor("发现音乐")
        clickIcon("Settings")
        click("深色")
        // Dark is the third label, so the stored mode is 2.
        assertEquals(2, DataManager.getThemeMode(composeRule.activity))
        composeRule.activityRule.scenario.recreate()
        waitFor("发现音乐")
        clickIcon("Settings")
        composeRule.onNode(hasText("深色") and isSelected()).assertExists()

        val vibrator = shadowOf(composeRule.activity.getSystemService(Vibrator::class.java))
        // The first pass turns haptics off and expects no vibration. The second turns them back on
        // and expects 20 ms, which assumes haptics start enabled.
        for (on in listOf(false, true)) {
            click("触感反馈")
            clickIcon("返回")
            // The counter is reset after the back tap, whose own vibration would otherwise be
            // counted; only the tab click is measured.
            ShadowVibrator.reset()
            click("发现")
            assertEquals(if (on) 20L else 0L, vibrator.milliseconds)
            clickIcon("Settings")
        }
    }
}
