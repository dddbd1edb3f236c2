/*
 * Abstracts access to an optional string that describes the current A/B testing context.
 */
package com.android.ilovepdf.ab_testing

interface AbTestingContextProvider {
    fun getAbTestingContext(): String?
}
