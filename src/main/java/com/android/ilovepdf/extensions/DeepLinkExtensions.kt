/*
 * Checks a path's segments against a template of the same length.
 */
package com.android.ilovepdf.extensions

fun List<String>.matches(pattern: List<String>) : Boolean {
    if (this.size != pattern.size) {
        return false
    }

    return this.indices.all {
        val patternSegment = pattern[it]
        val actualSegment = this[it]

        // A braced segment such as "{id}" accepts any non-empty value, so ["doc","42"] matches but
        // ["doc",""] does not.
        if (patternSegment.startsWith("{") && patternSegment.endsWith("}")) {
            actualSegment.isNotEmpty()
        } else {
            actualSegment == patternSegment
        }
    }
}
