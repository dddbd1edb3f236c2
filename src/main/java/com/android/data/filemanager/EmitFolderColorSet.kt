/*
 * Signals a successful folder color change by emitting true downstream.
 */
package com.android.data.filemanager

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean?>.emitFolderColorSet() {
    emit(true)
}
