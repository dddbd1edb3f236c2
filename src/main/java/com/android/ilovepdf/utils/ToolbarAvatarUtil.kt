/*
 * Loads the user's avatar into a Fresco view. On the first non-null load it clears Fresco's cached
 * copy, so a changed picture is fetched again.
 */
package com.android.ilovepdf.utils

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

object ToolbarAvatarUtil {
    /**
     * This process-wide flag stays true while only null urls arrive, so eviction waits for the
     * first real url.
     */
    private var firstTime: Boolean = true
    var urlInMemory: String? = null

    fun loadPicture(view: SimpleDraweeView, url: String?) {
        val uri = getUri(url)
        urlInMemory = uri?.toString()

        if (firstTime && urlInMemory != null) {
            firstTime = false
            // Evicts the same string later passed to setImageURI, so it removes the entry that
            // view would otherwise reuse.
            evict(urlInMemory!!)
        }
        view.setImageURI(urlInMemory)
    }

    private fun getUri(urlAvatar: String?): Uri? =
        if (urlAvatar != null) {
            Uri.parse(urlAvatar)
                .buildUpon()
                .appendQueryParameter("s", "200")
                .build()
        } else {
            null
        }

    private fun evict(urlAvatar: String) {
        try {
            val imagePipeline = Fresco.getImagePipeline()
            val uri = Uri.parse(urlAvatar)
            imagePipeline.evictFromCache(uri)
        } catch (e: Exception) {
            // Failing to evict the cached picture is ignored
        }
    }
}
