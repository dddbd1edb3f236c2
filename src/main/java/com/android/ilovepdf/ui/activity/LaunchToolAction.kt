/*
 * Suspending wrapper that passes the chosen tool to the reader activity's launchTool.
 */
package com.android.ilovepdf.ui.activity

import com.android.ilovepdf.presentation.tools.Tools

internal class LaunchToolAction(
    private val activity: PdfReaderActivity,
    private val tool: Tools,
) {
    suspend fun run() {
        activity.launchTool(tool)
    }
}
