/*
 * This is a closed set of link targets: the companion scanner, or an unknown destination.
 */
package com.android.ilovepdf.utils

sealed class LinkDestination {
    object CompanionScanner : LinkDestination()
    object UnknownDestination : LinkDestination()
}
