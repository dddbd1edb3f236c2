/*
 * Maps an incoming Intent to a navigation back stack, or null.
 */
package com.android.ilovepdf.deep_linking

import android.content.Intent

import androidx.navigation3.runtime.NavKey

interface DeepLinkResolver {
    fun resolve(intent: Intent?): List<NavKey>?
}
