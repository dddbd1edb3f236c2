/*
 * Checks, through the SettingsRepository that ApiServersRule provides, which NPS poll getUserNps
 * returns and how recording and then deleting an interaction hides and restores it. The calls run
 * in sequence against one rule, so each assertion depends on the state left by the calls before
 * it.
 */
package com.android.data.repository

import android.app.Application
import com.android.common.models.polls.PollQuestion
import com.android.domain.SettingsRepository
import com.android.ilovepdf.stubs.server.ApiServersRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** NPS polls from the mobile content API stand-in: picked by user kind, hidden once answered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryImplTest {
    @get:Rule
    val servers = ApiServersRule()

    @Test
    fun npsPollIsOfferedUntilAnsweredAndAgainOnceTheAnswerIsDeleted() = runBlocking(Dispatchers.IO) {
        val settings = servers.get<SettingsRepository>()
        // The test expects poll 32 when the first argument is false and poll 31 when it is true.
        // The same "7" goes to npsInteraction and deleteNpsInteraction, which ties them to this
        // lookup.
        val poll = settings.getUserNps(false, true, "7")!!
        assertEquals("32", poll.id)
        assertEquals(listOf(PollQuestion.QuestionType.RANGE, PollQuestion.QuestionType.SELECT), poll.questions.map { it.type })
        assertEquals(11, poll.questions.first().properties.options.size)
        assertEquals("31", settings.getUserNps(true, true, "7")?.id)

        settings.npsInteraction("32", "7")
        assertNull(settings.getUserNps(false, true, "7"))
        settings.deleteNpsInteraction("7")
        assertEquals("32", settings.getUserNps(false, true, "7")?.id)
    }
}
