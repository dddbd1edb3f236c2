/*
 * Contract for loading cloud images into an ImageView by cloud type and url, with an account id
 * for avatars and a site id for site thumbnails, plus a Composable thumbnail that also receives a
 * file extension.
 */
package com.android.ilovepdf.utils

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.android.common.models.CloudType

/**
 * Loads cloud thumbnails and avatars, with each provider's authentication, into views or Compose.
 */
interface CloudImageLoader {
    fun loadThumbnail(cloudType: CloudType, url: String?, imageView: ImageView)

    fun loadAvatar(cloudType: CloudType, url: String?, accountId: String, imageView: ImageView)

    fun loadSiteThumbnail(siteId: String, imageView: ImageView)

    @Composable
    fun CloudThumbnail(
        modifier: Modifier,
        cloudType: CloudType,
        extension: String?,
        url: String?,
    )
}
