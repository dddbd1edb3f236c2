/*
 * Copies a domain Showcase into a ShowcaseModel field by field. The only change is that
 * multimediaRes is converted with toInt() before it is stored.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.domain.models.Showcase
import com.android.ilovepdf.presentation.models.ShowcaseModel

class DomainShowcaseToModelMapperImpl : DomainShowcaseToModelMapper {
    override fun mapToModel(showcase: Showcase): ShowcaseModel {
        return ShowcaseModel(
            id = showcase.id,
            title = showcase.title,
            subtitle = showcase.subtitle,
            description = showcase.description,
            multimediaRes = showcase.multimediaRes.toInt(),
        )
    }
}
