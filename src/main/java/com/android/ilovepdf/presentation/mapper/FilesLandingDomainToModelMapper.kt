/*
 * Declares the conversion of domain sections into the files landing screen's UI sections.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.Section
import com.android.ilovepdf.ui.model.SectionUIModel

interface FilesLandingDomainToModelMapper {
    fun mapLanding(sections: List<Section>): List<SectionUIModel>
}
