package com.pspdfkit.jetpack.compose.interactors

import com.pspdfkit.instant.document.InstantDocumentState
import com.pspdfkit.instant.document.InstantPdfDocument
import com.pspdfkit.instant.exceptions.InstantException

/**
 * Used to listen to events from a [InstantPdfDocument] in a declarative way.
 *
 * Parameters:
 *  @param onAuthenticationFailed Callback for document authentication failure.
 *  @param onAuthenticationFinished Callback on authentication success.
 *  @param onSyncStarted Callback on document synchronization started.
 *  @param onSyncError Callback on document synchronization error.
 *  @param onSyncFinished Callback on document synchronization finished.
 *  @param onDocumentStateChanged Callback on document state change.
 *  @param onDocumentCorrupted Callback on document being corrupted.
 *  @param onDocumentInvalidated Callback on document made invalid.
 */
class InstantDocumentListener(
    val onAuthenticationFailed: ((InstantPdfDocument, InstantException) -> Unit)? = null,
    val onAuthenticationFinished: ((InstantPdfDocument, String) -> Unit)? = null,
    val onSyncStarted: ((InstantPdfDocument) -> Unit)? = null,
    val onSyncError: ((InstantPdfDocument, InstantException) -> Unit)? = null,
    val onSyncFinished: ((InstantPdfDocument) -> Unit)? = null,
    val onDocumentStateChanged: ((InstantPdfDocument, InstantDocumentState) -> Unit)? = null,
    val onDocumentCorrupted: ((InstantPdfDocument) -> Unit)? = null,
    val onDocumentInvalidated: ((InstantPdfDocument) -> Unit)? = null
)
