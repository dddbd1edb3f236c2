/*
 * Gathers in one fragment the callbacks for file list items, banner dismissal, tool selection and
 * the generic file bottom sheet. Any adapter, banner or dialog given this fragment as its listener
 * reports user actions back to the same place. Each file callback receives the FileModel it
 * concerns.
 */
package com.android.ilovepdf.ui.fragment

import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.banner.BannerListener
import com.android.ilovepdf.ui.dialog.GenericFileBottomSheet
import com.android.ilovepdf.ui.dialog.ToolsBottomSheetDialogFragment
import com.android.ilovepdf.ui.model.BannerWithImageModel

class HomeFragment : BaseFragment(), ItemListener<FileModel>, BannerListener, ToolsBottomSheetDialogFragment.ToolCallback,
    GenericFileBottomSheet.GenericFileBottomSheetListener {

    override val analyticsScreen: AnalyticsSender.Screens
        get() = TODO("Not yet implemented")

    override fun onCloseBanner(banner: BannerWithImageModel) {
        TODO("Not yet implemented")
    }

    /**
     * Receives the selected tool along with every file it is meant to act on, so one choice can
     * cover several files.
     */
    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        TODO("Not yet implemented")
    }

    override fun onToolsPressed(file: FileModel) {
        TODO("Not yet implemented")
    }

    override fun onSharePressed(file: FileModel) {
        TODO("Not yet implemented")
    }

    override fun onAddFavoritePressed(file: FileModel) {
        TODO("Not yet implemented")
    }

    override fun onRemoveFavoritePressed(file: FileModel) {
        TODO("Not yet implemented")
    }

    override fun onGoToFilePressed(file: FileModel) {
        TODO("Not yet implemented")
    }
}
