/*
 * Forwards each action emitted by the files-landing view model to onActionReceived, along with the
 * context and Dropbox manager captured at construction.
 */
package com.android.ilovepdf.ui.screens

import android.content.Context
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.solsatro.dropboxsdk.DropboxManager
import kotlinx.coroutines.flow.FlowCollector

private class FilesLandingActionCollector(
    private val context: Context,
    private val dropboxManager: DropboxManager
) : FlowCollector<FilesLandingViewModel.Action> {
    override suspend fun emit(value: FilesLandingViewModel.Action) {
        onActionReceived(value, context, dropboxManager)
    }
}
