/*
 * Looks up a Showcase by string id, returning a nullable result.
 */
package com.android.domain

import com.android.domain.models.Showcase

interface ShowcaseProvider {
    fun getShowcase(id: String): Showcase?
}
