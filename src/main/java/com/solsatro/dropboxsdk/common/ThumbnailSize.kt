/*
 * Closed set of seven thumbnail sizes; being sealed, a when over them can be exhaustive.
 */
package com.solsatro.dropboxsdk.common

sealed class ThumbnailSize {
    object W32H32 : ThumbnailSize()
    object W64H64 : ThumbnailSize()
    object W128H128 : ThumbnailSize()
    object W256H256 : ThumbnailSize()
    object W480H320 : ThumbnailSize()
    object W640H480 : ThumbnailSize()
    object W960H640 : ThumbnailSize()
}
