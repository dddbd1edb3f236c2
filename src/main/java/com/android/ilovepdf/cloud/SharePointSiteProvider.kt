package com.android.ilovepdf.cloud

/**
 * Holds the ID of the current SharePoint Site.
 */
interface SharePointSiteProvider {
    /** returns the ID of the Site being used.
     *
     * @return the id of the current Site.
     */
    fun getCurrentSite(): String

    /**
     * Set the current target Site.
     *
     * @param siteId the id of the target SharePoint Site.
     */
    fun setCurrentSite(siteId: String)
}
