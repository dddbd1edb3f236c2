/*
 * Renders one lazy-list row for a given index. It looks up that section in items and draws it with
 * SectionItem, adding the premium flag and the open account menu id from the view state.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.ui.model.SectionUIModel

/**
 * Captures the list and view state at construction, so every row reads isPremium and
 * openAccountMenuId from that same state object.
 */
class SectionItemContent(
    private val items: List<SectionUIModel>,
    private val state: FilesLandingViewModel.ViewState,
    private val onStorageCategoryClick: (StorageCategoryUIModel) -> Unit,
    private val onBinClick: () -> Unit,
    private val onAddCloudAccount: (String) -> Unit,
    private val onMoreActionClick: (String, String) -> Unit,
    private val onMoreAccountClick: (String) -> Unit,
    private val onDismissCloudAccountMenu: () -> Unit,
    private val onCloudAccountClick: (String?) -> Unit
) {
    /**
     * scope is not used; index must be within items, or items[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        SectionItem(
            section = item,
            isPremium = state.isPremium,
            openAccountMenuId = state.openAccountMenuId,
            onStorageCategoryClick = onStorageCategoryClick,
            onBinClick = onBinClick,
            onAddCloudAccount = onAddCloudAccount,
            onMoreActionClick = onMoreActionClick,
            onMoreAccountClick = onMoreAccountClick,
            onDismissCloudAccountMenu = onDismissCloudAccountMenu,
            onCloudAccountClick = onCloudAccountClick
        )
    }
}
