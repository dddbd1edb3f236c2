package com.android.ilovepdf.ui.screens.tool

import com.android.common.models.ToolListId

/**
 * Default no-op callback for tool list changes.
 */
internal val NoOpToolListCallback: (ToolListId, List<String>) -> Unit = { _, _ -> }
