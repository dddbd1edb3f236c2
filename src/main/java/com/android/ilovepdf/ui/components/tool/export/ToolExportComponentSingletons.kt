/*
 * Keeps one shared instance of each composable lambda, an accept label for row content and a
 * generic error text, each resolving its string resource when composed.
 */
package com.android.ilovepdf.ui.components.tool.export

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R

object ToolExportComponentSingletons {
    /**
     * The RowScope receiver fits Material3 button content slots.
     */
    internal val acceptLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.accept))
    }

    internal val genericErrorText: @Composable () -> Unit = {
        Text(stringResource(R.string.generic_error))
    }
}
