/*
 * Reports a missing restore source by emitting false, as failure does.
 */
package com.android.data.filemanager

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean?>.emitRestoreSourceMissing() {
    emit(false)
}
