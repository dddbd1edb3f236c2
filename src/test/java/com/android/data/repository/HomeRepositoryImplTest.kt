/*
 * Checks the HomeRepository taken from ApiServersRule's graph. With the default locale set to
 * Spanish, the first getHome emits one list whose single entry holds Spanish blocks. A later
 * getHome emits that same value twice.
 */
package com.android.data.repository

import android.app.Application
import com.android.common.blocks.block_response.Cta
import com.android.common.blocks.block_response.TextBlockResponseData
import com.android.domain.HomeRepository
import com.android.ilovepdf.stubs.server.ApiServersRule
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home feed from the mobile content API stand-in, in the device's language, then from the cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeRepositoryImplTest {
    @get:Rule
    val servers = ApiServersRule()

    @Test
    fun homeComesInTheDeviceLanguageAndIsCachedForTheNextStart() = runBlocking(Dispatchers.IO) {
        val locale = Locale.getDefault()
        // Set before the repository is fetched from the graph, so the repository and its request
        // both see es-ES.
        Locale.setDefault(Locale.forLanguageTag("es-ES"))
        try {
            val home = servers.get<HomeRepository>()
            val fetched = home.getHome().toList().single()
            val blocks = fetched.single().blocks
            assertEquals("Tus herramientas PDF", (blocks.first().data as TextBlockResponseData).text)
            // The block order is part of what is checked: the title text comes first and the
            // button with its Cta comes last.
            assertEquals(listOf("title", "description", "recent_tools", "recent_files", "nps", "button"), blocks.map { it.type })
            assertEquals(Cta("news_link", mapOf("id" to "1")), blocks.last().cta)

            // The second call emits two values, both equal to the first fetch.
            assertEquals(listOf(fetched, fetched), home.getHome().toList())
        } finally {
            // Restores the device locale even when an assertion throws.
            Locale.setDefault(locale)
        }
    }
}
