/*
 * Contract for turning a list of FileSite values into SharePointSiteModel items, one per input.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.FileSite
import com.android.ilovepdf.ui.model.SharePointSiteModel

interface SharePointSiteToModelMapper {
    fun mapSites(sites: List<FileSite>): List<SharePointSiteModel>
}
