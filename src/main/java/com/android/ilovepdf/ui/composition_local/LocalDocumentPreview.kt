/*
 * Composition local exposing a DocumentPreviewUtil, which is null unless an ancestor provides one.
 */
package com.android.ilovepdf.ui.composition_local

import androidx.compose.runtime.compositionLocalOf
import com.android.ilovepdf.utils.DocumentPreviewUtil

val LocalDocumentPreview = compositionLocalOf<DocumentPreviewUtil?> { null }
