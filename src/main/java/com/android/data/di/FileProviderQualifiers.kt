/*
 * Defines the named Koin qualifiers used to tell apart several bindings of the same type, one for
 * each file storage source.
 */
package com.android.data.di

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

object FileProviderQualifiers {
    /**
     * Each qualifier wraps a distinct string, so Koin resolves a separate binding for each
     * provider.
     */
    val LOCAL: StringQualifier = named("FileProvider.LOCAL")
    val DRIVE: StringQualifier = named("FileProvider.DRIVE")
    val DROPBOX: StringQualifier = named("FileProvider.DROPBOX")
    val ONE_DRIVE: StringQualifier = named("FileProvider.ONE_DRIVE")
    val SHARE_POINT: StringQualifier = named("FileProvider.SHARE_POINT")
}
