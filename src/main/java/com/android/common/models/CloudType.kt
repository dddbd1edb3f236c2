/*
 * Closed set of four cloud providers, each a singleton holding a name string.
 */
package com.android.common.models

sealed class CloudType(val name: String) {
    object Drive : CloudType("drive")
    object OneDrive : CloudType("oneDrive")
    object SharePoint : CloudType("sharePoint")
    object Dropbox : CloudType("dropbox")
}
