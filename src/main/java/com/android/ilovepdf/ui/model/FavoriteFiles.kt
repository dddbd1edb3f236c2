package com.android.ilovepdf.ui.model

import androidx.annotation.StringRes
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel

// UI model of all Favorite Files item in FilesLandingItem list
data class FavoriteFiles(@StringRes val titleRes: Int? = R.string.landing_favorites, val files: List<FileModel>): FilesLandingItem
