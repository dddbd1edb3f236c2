/*
 * Shares the given scanned documents: it loads the pages of each document, emits one share action
 * carrying the enhanced image paths of all those pages, then logs the document count and sends a
 * JPG file-share analytics event.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

internal suspend fun ScannerDocumentListViewModelImpl.shareDocuments(documents: List<ScannerDocumentModel>) {
    val sharePages = ArrayList<ScannerDocumentPageModel>()
    documents.forEach {
        // Pages are appended in input order, so the shared paths keep that document and page
        // order; an empty list still emits an empty share action.
        sharePages.addAll(mapper.mapToScannerPageModel(getDocumentPagesUseCase.execute(it.documentId).pages))
    }
    _actionFlow.emit(
        ScannerDocumentListViewModel.Action.ShareFiles(sharePages.map { it.enhancedPagePath })
    )
    logger.logScannerEvent("Document list sharing ${documents.size} documents")
    sendAnalytics(
        UserAction.FileShare(
            AppScreen.Scanner,
            "jpg",
            AppReferrer.ScannerLanding
        )
    )
}
