/*
 * Helpers for the analytics extras: one unwraps a user from a domain result, and one maps the
 * installer to its store label.
 */
@file:JvmName("AnalyticsExtraInfoUtilsImplKt")

package com.android.ilovepdf.utils

import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel

/**
 * Any result that is not a success gives null.
 */
internal fun DomainResult<UserDomainModel>.getUserFromResult() = if (this is DomainResult.Success) {
    data
} else {
    null
}

internal fun AppStoreInstaller.mapStore(): String {
    return when (this) {
        AppStoreInstaller.PlayStore -> "GOOGLE PLAY STORE"
        AppStoreInstaller.AppGallery -> "HUAWEI APP GALLERY"
        AppStoreInstaller.Apk -> "APK"
        is AppStoreInstaller.Unknown -> "UNKNOWN STORE: ${this.installer}"
    }
}
