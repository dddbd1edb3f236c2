package com.android.ilovepdf.utils

import androidx.annotation.DrawableRes
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.R

/**
 * The when is exhaustive, so a new FileProvider value will not compile until it has an icon. LOCAL
 * shares the drive icon.
 */
@DrawableRes
fun FileProvider.getIcon() = when (this) {
    FileProvider.LOCAL -> R.drawable.ic_cloud_drive
    FileProvider.GOOGLE_DRIVE -> R.drawable.ic_cloud_drive
    FileProvider.DROPBOX -> R.drawable.ic_cloud_dropbox
    FileProvider.ONE_DRIVE -> R.drawable.ic_cloud_one_drive
    FileProvider.SHARE_POINT -> R.drawable.ic_cloud_share_point
}
