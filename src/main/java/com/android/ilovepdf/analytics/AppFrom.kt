/*
 * Lists where a user came from as a closed set of parcelable cases, so the origin can be put in a
 * Bundle or Intent.
 */
package com.android.ilovepdf.analytics

import android.os.Parcelable
import com.android.ilovepdf.presentation.tools.Tools
import kotlinx.parcelize.Parcelize

sealed class AppFrom : Parcelable {

    @Parcelize
    data object Home : AppFrom()

    @Parcelize
    data object FilesExplorer : AppFrom()

    @Parcelize
    data class Tool(val tool: Tools) : AppFrom()

    @Parcelize
    data object Scan : AppFrom()

    @Parcelize
    data object Bin : AppFrom()

    @Parcelize
    data object Unknown : AppFrom()

    @Parcelize
    data object Search : AppFrom()

    @Parcelize
    data class External(val referrer: String?) : AppFrom()

    @Parcelize
    data object CloudFileExplorer : AppFrom()

    @Parcelize
    data object CreatePdf : AppFrom()

}
