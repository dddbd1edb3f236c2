/*
 * Closed set of thumbnail image formats: JPEG or PNG.
 */
package com.solsatro.dropboxsdk.common

sealed class ThumbnailFormat {
    object JPEG : ThumbnailFormat()
    object PNG : ThumbnailFormat()
}
