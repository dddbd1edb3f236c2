/*
 * Declares the conversion of a domain Showcase into the presentation ShowcaseModel.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.Showcase
import com.android.ilovepdf.presentation.models.ShowcaseModel

interface DomainShowcaseToModelMapper {
    fun mapToModel(showcase: Showcase): ShowcaseModel
}
