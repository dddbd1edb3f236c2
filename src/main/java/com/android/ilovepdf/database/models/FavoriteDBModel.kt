/*
 * Favorite entry linking a file id to a date, a provider and an optional account key that may be
 * null.
 */
package com.android.ilovepdf.database.models

import com.android.common.file_manager.FileProvider

data class FavoriteDBModel(
    val fileId : String,
    val date : Long,
    val accountKey : String?,
    val provider : FileProvider
)
