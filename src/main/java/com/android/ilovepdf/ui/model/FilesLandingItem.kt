/*
 * Declares no members, so implementing it only adds a shared type.
 */
package com.android.ilovepdf.ui.model

interface FilesLandingItem {
}
