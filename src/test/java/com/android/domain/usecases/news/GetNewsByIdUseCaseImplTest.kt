/*
 * Fetches news "1" and "404" with GetNewsByIdUseCase from ApiServersRule. It checks the first
 * item's text blocks and background colours, and that the unknown id gives a single null.
 */
package com.android.domain.usecases.news

import android.app.Application
import com.android.common.blocks.block_response.TextBlockResponseData
import com.android.ilovepdf.stubs.server.ApiServersRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A news detail from the mobile content API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GetNewsByIdUseCaseImplTest {
    @get:Rule
    val servers = ApiServersRule()

    @Test
    fun newsComesByIdAndAnUnknownIdGivesNone() = runBlocking(Dispatchers.IO) {
        val news = servers.get<GetNewsByIdUseCase>()
        // single() requires exactly one emission, and !! fails the test if that emission is null.
        val item = news.execute("1").toList().single()!!
        assertEquals(
            listOf("What's new", "Scan, sign and edit PDFs right on your phone."),
            item.blocks.map { (it.data as TextBlockResponseData).text }
        )
        assertEquals(listOf("#FFFFFF", "#F5F5FA"), item.backgroundColor)
        // An unknown id is expected to emit once with null, not to give an empty flow or throw.
        assertEquals(listOf(null), news.execute("404").toList())
    }
}
