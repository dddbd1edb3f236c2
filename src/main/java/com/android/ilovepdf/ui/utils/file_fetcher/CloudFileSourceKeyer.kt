/*
 * Keys cloud sources by both URL and file id, so a changed URL yields a different key.
 */
package com.android.ilovepdf.ui.utils.file_fetcher

import coil3.key.Keyer
import coil3.request.Options
import com.android.ilovepdf.ui.components.images.source.CloudFileSource

class CloudFileSourceKeyer : Keyer<CloudFileSource> {
    override fun key(data: CloudFileSource, options: Options) =
        "remote:${data.url}:${data.fileId}"
}
