/*
 * Closed set of user tiers, each carrying its lowercase string value.
 */
package com.mobile.ilovepdfanalytics

sealed class UserType(val value: String) {
    data object Free : UserType("free")
    data object Premium : UserType("premium")
}
