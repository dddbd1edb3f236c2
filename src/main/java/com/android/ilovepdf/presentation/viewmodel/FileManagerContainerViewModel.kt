/*
 * Declares what a file manager container screen's view model must provide. It exposes one
 * ViewState stream covering the toolbar, selection, filters, list format and FAB options. It takes
 * user events such as filter, sort order, toolbar and FAB choices, and closing the contextual
 * toolbar. It also owns a back stack of navigation keys for the embedded file manager.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.navigation3.runtime.NavKey
import com.android.common.utils.FileFilter
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.BasicActionItem
import com.android.ilovepdf.utils.FileListFormat
import kotlinx.coroutines.flow.StateFlow

abstract class FileManagerContainerViewModel : ViewModel() {

    /**
     * By default the screen is not in selection mode, shows the list format, has no FAB options,
     * and offers five filters, starting with All.
     */
    data class ViewState(
        val toolbarTitle: String = "",
        val avatar: String? = null,
        val selectionMode: Boolean = false,
        val selectedFiles: List<Any> = emptyList(),
        val fileManagerFilters: FileManagerFilter = FileManagerFilter(),
        val listFormat: FileListFormat = FileListFormat.ListFormat,
        val fabOptions: List<BasicActionItem> = emptyList(),
        val availableFilters: List<FileFilter> = listOf(
            FileFilter.All,
            FileFilter.Folders,
            FileFilter.PDF,
            FileFilter.Image,
            FileFilter.Documents
        )
    )

    abstract val stateFlow: StateFlow<ViewState>

    abstract fun onFileFilterSelected(fileFilter: List<FileFilter>)

    abstract fun onToolbarActionPressed(action: FileManagerToolbarAction)

    abstract fun onFabAction(action: BasicActionItem)

    /**
     * Being a snapshot-backed list, Compose readers recompose when keys are added or removed;
     * addStartNavigation receives a key to place on it.
     */
    abstract val fileManagerBackStack: SnapshotStateList<NavKey>

    abstract fun addStartNavigation(key: NavKey)

    abstract fun onOrderCriteriaSelected(orderCriteria: OrderCriteria)

    abstract fun contextualToolbarClosed()

}
