/*
 * Holds the current SharePoint site id in memory, empty until set.
 */
package com.android.ilovepdf.cloud

class SharePointProviderImpl : SharePointSiteProvider {

    private var currentSite: String = ""

    override fun getCurrentSite(): String {
        return currentSite
    }

    override fun setCurrentSite(siteId: String) {
        currentSite = siteId
    }
}
