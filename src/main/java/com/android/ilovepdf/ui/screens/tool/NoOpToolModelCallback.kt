package com.android.ilovepdf.ui.screens.tool

import com.android.common.models.ToolListId
import com.android.ilovepdf.ui.model.ToolUIModel

/**
 * Default no-op callback for tool model events.
 */
internal val NoOpToolModelCallback: (ToolListId, ToolUIModel) -> Unit = { _, _ -> }
