/*
 * Finds a showcase by id in the built-in list and turns its resource ids into a domain Showcase,
 * using localized strings from the Context. The lookup and the mapping both run on every call, and
 * nothing is cached.
 */
package com.android.ilovepdf.showcase

import android.content.Context
import com.android.domain.ShowcaseProvider
import com.android.domain.models.Showcase

class ShowcaseProviderImpl(
    private val context: Context,
    private val defaultShowcasesProvider: DefaultShowcasesProvider
) : ShowcaseProvider {
    override fun getShowcase(id: String): Showcase? {
        // firstOrNull takes the first matching entry, so an unknown id gives null and a duplicate
        // id resolves to the earliest entry.
        return mapDefaultShowcase(defaultShowcasesProvider.getShowcases().firstOrNull {
            it.id == id
        })
    }

    /**
     * multimediaRes holds the raw resource id as a decimal string, not a resolved resource.
     */
    private fun mapDefaultShowcase(defaultShowcase: DefaultShowcase?) = defaultShowcase?.let {
        Showcase(
            id = defaultShowcase.id,
            title = context.getString(defaultShowcase.title),
            multimediaRes = defaultShowcase.multimedia.toString(),
            description = context.getString(defaultShowcase.description),
            subtitle = context.getString(defaultShowcase.subtitle)
        )
    }
}
