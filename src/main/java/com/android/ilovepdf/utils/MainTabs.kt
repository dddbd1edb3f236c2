/*
 * Lists the five main tabs as parcelable singletons, so the selected tab can be stored in a Bundle
 * and restored.
 */
package com.android.ilovepdf.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class MainTabs : Parcelable {
    @Parcelize
    data object HomeTab : MainTabs()

    @Parcelize
    data object ScannerTab : MainTabs()

    @Parcelize
    data object FilesTab : MainTabs()

    @Parcelize
    data object ToolsTab : MainTabs()

    @Parcelize
    data object SettingsTab : MainTabs()
}
