/*
 * Declares the conversion of domain sections into the home screen's UI sections. It also exposes
 * builders for single recent files, recent tools and favorites sections, which callers can use to
 * rebuild one section.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.Section
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionUIModel

interface HomeDomainToModelMapper {
    fun mapHome(
        sections: List<Section>,
        recentSubsectionSelected: RecentFilesUIModel.Type
    ): List<SectionUIModel>

    fun getRecentFilesSection(
        section: Section,
        recentSubsectionSelected: RecentFilesUIModel.Type
    ): SectionUIModel

    fun getRecentTools(section: Section): SectionUIModel

    fun getFavorites(section: Section): SectionUIModel

}
