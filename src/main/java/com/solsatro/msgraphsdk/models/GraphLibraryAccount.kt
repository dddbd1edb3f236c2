/*
 * Immutable account record built from three required, non-null strings: id, username and
 * authority.
 */
package com.solsatro.msgraphsdk.models

data class GraphLibraryAccount(
    val id: String,
    val username: String,
    val authority: String
)
