package com.android.ilovepdf.ui.model

import androidx.compose.ui.geometry.Rect
import com.android.ilovepdf.presentation.tools.Tools

/**
 * The data class acts as a representation of the model we will display in the
 * contextual popup of a file
 */
data class FilePopup(
    // Rectangle of the file item on which the contextual popup will be displayed
    val rect: Rect,
    // First level contextual options shown in the popup
    val firstLevelOptions: List<UIContextualOption>,

    val tools: List<Tools>? = null,
    // Rectangle of the selected second level item
    val secondLevelRect: Rect? = null,
)
