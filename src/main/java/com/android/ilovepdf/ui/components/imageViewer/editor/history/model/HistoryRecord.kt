/*
 * One history entry: the full editor state with its action kind and description. The id defaults
 * to a random UUID and the timestamp to the current time, and the thumbnail starts null.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.history.model

import android.graphics.Bitmap
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.MasterEditState
import com.android.ilovepdf.ui.utils.UiText
import java.util.UUID

data class HistoryRecord(
    val id: String = UUID.randomUUID().toString(),

    val actionType: EditActionType,

    val description: UiText,

    val state: MasterEditState,
    val timestamp: Long = System.currentTimeMillis(),

    val thumbnail: Bitmap? = null
)
