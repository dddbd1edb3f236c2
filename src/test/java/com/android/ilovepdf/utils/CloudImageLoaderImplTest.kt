/*
 * Checks that the CloudImageLoader registered in the Application's Koin still puts a drawable on
 * the ImageView when a cloud file has no thumbnail, which is passed as null. The drawable is read
 * only after the main looper has run the loader's queued work. Koin is stopped after the test.
 */
package com.android.ilovepdf.utils

import android.os.Looper
import android.widget.ImageView
import com.android.common.models.CloudType
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Thumbnails of cloud files in the older file lists (CloudImageLoaderImpl from the Application's Koin). */
@RunWith(RobolectricTestRunner::class)
class CloudImageLoaderImplTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aOneDriveFileWithoutAThumbnailShowsAnIcon() {
        val view = ImageView(RuntimeEnvironment.getApplication())

        GlobalContext.get().get<CloudImageLoader>().loadThumbnail(CloudType.OneDrive, null, view)
        // Runs the work the loader queued on the main thread, so the drawable is checked after it
        // has been set.
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(view.drawable)
    }
}
