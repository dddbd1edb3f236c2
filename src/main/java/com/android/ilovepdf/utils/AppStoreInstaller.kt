/*
 * Sealed set of install sources with display names, where Unknown keeps the raw installer string
 * but is named "Unknown".
 */
package com.android.ilovepdf.utils

sealed class AppStoreInstaller(val name: String) {
    object PlayStore : AppStoreInstaller("Play Store")
    object AppGallery : AppStoreInstaller("AppGallery")
    object Apk : AppStoreInstaller("APK")
    data class Unknown(val installer: String) : AppStoreInstaller("Unknown")
}
