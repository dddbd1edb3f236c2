/*
 * Minimal interface for anything identified by a string id.
 */
package com.android.ilovepdf.presentation.models

interface File {
    val id: String
}
