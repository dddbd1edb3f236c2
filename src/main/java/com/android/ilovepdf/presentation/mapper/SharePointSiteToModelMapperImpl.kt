/*
 * Converts each FileSite into a new SharePointSiteModel by copying its id, name and description
 * unchanged.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.FileSite
import com.android.ilovepdf.ui.model.SharePointSiteModel

class SharePointSiteToModelMapperImpl : SharePointSiteToModelMapper{
    override fun mapSites(sites : List<FileSite>): List<SharePointSiteModel> {
        // Output keeps the input's order and size: nothing is filtered or merged, and an empty
        // list gives an empty result.
        return sites.map { site ->
            SharePointSiteModel(id = site.id, name = site.name, description = site.description)
        }
    }

}
