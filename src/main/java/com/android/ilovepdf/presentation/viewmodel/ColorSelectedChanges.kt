/*
 * Takes color-selection changes but the body is empty, so nothing happens.
 */
package com.android.ilovepdf.presentation.viewmodel

import com.android.common.models.FileManagerChanges

suspend fun FilesViewModelImpl.onColorSelectedChanges(
    upserted: List<FileManagerChanges.Upsert>,
    removed: List<FileManagerChanges.Removed>
) {
}
