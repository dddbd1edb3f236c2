/*
 * Turns permission flags, file selections and tool state into ordered lists of contextual menu
 * entries, each pairing a BeatKit icon resource, a string resource and a ContextualAction.
 * getOptions and getHomeOptions test FileActionsFlag bits one after another, so the order of the
 * if blocks is the order the entries appear in the list. The scanned-document, scanned-page and
 * scanned-PDF builders ignore flags and return fixed lists, varying only by a
 * single-versus-multiple choice. getToolContextualOption covers tools rather than files. The
 * object holds no state, so every call builds a new list and calls can be made in any order.
 */
package com.android.ilovepdf.ui.utils

import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.ToolUIModel
import com.android.ilovepdf.ui.model.UIContextualOption
import com.android.ilovepdf.utils.FileActionsFlag
import com.solsatro.androidbeatkit.icons.BeatKitIcon

/**
 * Stateless holder; callers pick the builder that matches their screen and render the returned
 * entries in list order.
 */
object ContextualOptionsProvider {
    /**
     * Builds the full file menu. Each FileActionsFlag check is independent, so any subset of
     * entries may appear, always in the order of the checks below. Example: flags allowing only
     * share and delete, with one local file selected, give [Share, Delete, Info]; the same flags
     * with two files give [Share, Delete]. With no flags set and no single local file the result
     * is empty.
     */
    fun getOptions(
        actionFlags: Int,
        files: List<FileItem>
    ): List<UIContextualOption> {
        // A new list is built on every call, so no list is shared between callers.
        val options = mutableListOf<UIContextualOption>()
        if (FileActionsFlag.canShowTools(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Tool01.resId,
                    text = R.string.bottom_sheet_tools,
                    action = ContextualAction.ToolsAction
                )
            )
        }
        // Share follows tools and comes before upload, rename, move, copy and duplicate; moving
        // this block changes the order of the menu.
        if (FileActionsFlag.canShowShare(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Share07.resId,
                    text = R.string.bottom_sheet_share,
                    action = ContextualAction.ShareAction
                )
            )
        }
        if (FileActionsFlag.canShowUploadToCloud(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.UploadCloud01.resId,
                    text = R.string.upload_to_cloud_storage,
                    action = ContextualAction.UploadToCloudAction
                )
            )
        }
        if (FileActionsFlag.canShowRename(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Edit03.resId,
                    text = R.string.bottom_sheet_rename,
                    action = ContextualAction.RenameAction
                )
            )
        }

        if (FileActionsFlag.canShowMove(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.FileConversion.resId,
                    text = R.string.bottom_sheet_move,
                    action = ContextualAction.MoveAction
                )
            )
        }

        if (FileActionsFlag.canShowCopy(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Copy07.resId,
                    text = R.string.bottom_sheet_copy,
                    action = ContextualAction.CopyAction
                )
            )
        }

        if (FileActionsFlag.canShowDuplicate(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Duplicate.resId,
                    text = R.string.bottom_sheet_duplicate,
                    action = ContextualAction.DuplicateAction
                )
            )
        }

        if (FileActionsFlag.canShowCompress(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.FileZip.resId,
                    text = R.string.bottom_sheet_compress,
                    action = ContextualAction.CompressAction
                )
            )
        }

        // Folder-with-selection is gated only by its flag; the file list is not checked here, so
        // the flags alone must reflect whether it applies.
        if (FileActionsFlag.canShowFolderWithSelection(flag = actionFlags)){
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.FolderPlus.resId,
                    text = R.string.bottom_sheet_folder_with_selection,
                    action = ContextualAction.FolderWithSelectionAction
                )
            )
        }

        // Change folder color is likewise gated by its flag alone, placed after
        // folder-with-selection and before the favorite toggle.
        if (FileActionsFlag.canShowChangeFolderColor(
                flag = actionFlags
            )
        ) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Palette.resId,
                    text = R.string.bottom_sheet_change_color,
                    action = ContextualAction.ChangeFolderColorAction
                )
            )
        }

        // Only consulted when the favorite bit is set; the flags must then come with at least one
        // file, because files[0] on an empty list throws IndexOutOfBoundsException.
        if (FileActionsFlag.canShowFavorite(flag = actionFlags)) {
            // With several files selected only the first file's favorite state picks the entry: if
            // it is a favorite the menu offers removal for the whole selection, otherwise adding.
            val isFavorite = files[0].state.isFavorite

            if (isFavorite) {
                options.add(
                    UIContextualOption(
                        icon = BeatKitIcon.Checkheart.resId,
                        text = R.string.bottom_sheet_remove_favorite,
                        action = ContextualAction.RemoveFavoriteAction
                    )
                )
            } else {
                options.add(
                    UIContextualOption(
                        icon = BeatKitIcon.Heart.resId,
                        text = R.string.bottom_sheet_add_favorite,
                        action = ContextualAction.FavoriteAction
                    )
                )
            }
        }

        // Save copy here uses the DownloadCloud01 icon, while the scanned lists below use
        // Download01 for the same DownloadAction.
        if (FileActionsFlag.canShowDownload(flag = actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.DownloadCloud01.resId,
                    text = R.string.save_copy,
                    action = ContextualAction.DownloadAction
                )
            )
        }

        // Delete and move-to-bin both use the Trash01 icon and are gated by separate bits, so both
        // entries appear if both bits are set.
        if (FileActionsFlag.canShowDelete(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Trash01.resId,
                    text = R.string.bottom_sheet_delete,
                    action = ContextualAction.DeleteAction
                )
            )
        }

        if (FileActionsFlag.canShowMoveToBin(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Trash01.resId,
                    text = R.string.move_files_bin,
                    action = ContextualAction.MoveToBinAction
                )
            )
        }

        // Info ignores the flags: it is added only for exactly one file not marked isFromCloud.
        // The size check runs first, so an empty list short-circuits before first() could throw.
        if (files.size == 1 && files.first().isFromCloud.not()) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.InfoCircle.resId,
                    text = R.string.file_info,
                    action = ContextualAction.Info
                )
            )
        }

        return options
    }

    /**
     * Home-screen variant: only the tools, share and favorite bits are read, so any other bits in
     * actionFlags have no effect. GoToFolder is always added, so the result has at least one
     * entry. Example: no flags and two files give just [GoToFolder].
     */
    fun getHomeOptions(
        actionFlags: Int,
        files: List<FileItem>
    ): List<UIContextualOption> {
        val options = mutableListOf<UIContextualOption>()
        // Tools and share keep the same order as in getOptions, so the shared entries line up
        // across both menus.
        if (FileActionsFlag.canShowTools(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Tool01.resId,
                    text = R.string.bottom_sheet_tools,
                    action = ContextualAction.ToolsAction
                )
            )
        }

        if (FileActionsFlag.canShowShare(actionFlags)) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.Share07.resId,
                    text = R.string.bottom_sheet_share,
                    action = ContextualAction.ShareAction
                )
            )
        }

        if (FileActionsFlag.canShowFavorite(flag = actionFlags)) {
            // Same rule as in getOptions: needs a non-empty list when the favorite bit is set, and
            // the first file decides add versus remove.
            val isFavorite = files[0].state.isFavorite

            if (isFavorite) {
                options.add(
                    UIContextualOption(
                        icon = BeatKitIcon.Checkheart.resId,
                        text = R.string.bottom_sheet_remove_favorite,
                        action = ContextualAction.RemoveFavoriteAction
                    )
                )
            } else {
                options.add(
                    UIContextualOption(
                        icon = BeatKitIcon.Heart.resId,
                        text = R.string.bottom_sheet_add_favorite,
                        action = ContextualAction.FavoriteAction
                    )
                )
            }
        }

        // Added without any check, placed after the favorite toggle and before info.
        options.add(
            UIContextualOption(
                icon = BeatKitIcon.LinkExternal01.resId,
                text = R.string.go_to_folder,
                action = ContextualAction.GoToFolder
            )
        )

        // Info follows the same one-local-file rule as in getOptions.
        if (files.size == 1 && files.first().isFromCloud.not()) {
            options.add(
                UIContextualOption(
                    icon = BeatKitIcon.InfoCircle.resId,
                    text = R.string.file_info,
                    action = ContextualAction.Info
                )
            )
        }
        return options
    }

    /**
     * Fixed five entries for a single scanned document, independent of any input; buildList
     * returns a read-only list.
     */
    fun getScannedDocumentOptions() = buildList {
        add(
            UIContextualOption(
                icon = BeatKitIcon.TxtTool.resId,
                text = R.string.ocr,
                action = ContextualAction.ExtractText
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.FileConversion.resId,
                text = R.string.convert_to_pdf,
                action = ContextualAction.ConvertToPDF
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Edit03.resId,
                text = R.string.bottom_sheet_rename,
                action = ContextualAction.RenameAction
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Share07.resId,
                text = R.string.bottom_sheet_share,
                action = ContextualAction.ShareAction
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Trash01.resId,
                text = R.string.bottom_sheet_delete,
                action = ContextualAction.DeleteAction
            )
        )
    }

    /**
     * A multiple selection of scanned documents keeps only share and delete; OCR, convert and
     * rename are left out.
     */
    fun getMultipleScannedDocumentOptions() = buildList {
        add(
            UIContextualOption(
                icon = BeatKitIcon.Share07.resId,
                text = R.string.bottom_sheet_share,
                action = ContextualAction.ShareAction
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Trash01.resId,
                text = R.string.bottom_sheet_delete,
                action = ContextualAction.DeleteAction
            )
        )
    }

    /**
     * Fixed pair for the scanned document detail screen: select all, then rotate.
     */
    fun getScannedDocumentDetailContextualOptions() = listOf(
            UIContextualOption(
                icon = BeatKitIcon.SelectAll.resId,
                text = R.string.select_all,
                action = ContextualAction.SelectAll
            ),
            UIContextualOption(
                icon = BeatKitIcon.RotateInvert.resId,
                text = R.string.rotate,
                action = ContextualAction.Rotate
            )
        )

    /**
     * isMultiple only drops rename, so a single page gets six entries and a multiple selection
     * five. Unlike getScannedDocumentOptions this list includes save copy, and its delete entry
     * uses R.string.delete rather than bottom_sheet_delete.
     */
    fun getScannedPageOptions(isMultiple: Boolean = false) = buildList {
        add(
            UIContextualOption(
                icon = BeatKitIcon.TxtTool.resId,
                text = R.string.ocr,
                action = ContextualAction.ExtractText
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.FileConversion.resId,
                text = R.string.convert_to_pdf,
                action = ContextualAction.ConvertToPDF
            )
        )

        if (!isMultiple) add(
            UIContextualOption(
                icon = BeatKitIcon.Edit03.resId,
                text = R.string.bottom_sheet_rename,
                action = ContextualAction.RenameAction
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Download01.resId,
                text = R.string.save_copy,
                action = ContextualAction.DownloadAction
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Share07.resId,
                text = R.string.bottom_sheet_share,
                action = ContextualAction.ShareAction
            )
        )

        add(
            UIContextualOption(
                icon = BeatKitIcon.Trash01.resId,
                text = R.string.delete,
                action = ContextualAction.DeleteAction
            )
        )
    }

    /**
     * Fixed list for one scanned PDF. The trash entry shows the move_files_bin text but carries
     * DeleteAction, so it is handled as a delete; save copy comes last here, unlike in the file
     * menus.
     */
    fun getScannedPDFOptions() = listOf(
        UIContextualOption(
            icon = BeatKitIcon.Tool01.resId,
            text = R.string.bottom_sheet_tools,
            action = ContextualAction.ToolsAction
        ),
        UIContextualOption(
            icon = BeatKitIcon.Share07.resId,
            text = R.string.bottom_sheet_share,
            action = ContextualAction.ShareAction
        ),
        UIContextualOption(
            icon = BeatKitIcon.Edit03.resId,
            text = R.string.bottom_sheet_rename,
            action = ContextualAction.RenameAction
        ),
        UIContextualOption(
            icon = BeatKitIcon.Trash01.resId,
            text = R.string.move_files_bin,
            action = ContextualAction.DeleteAction
        ),
        UIContextualOption(
            icon = BeatKitIcon.Download01.resId,
            text = R.string.save_copy,
            action = ContextualAction.DownloadAction
        )
    )

    /**
     * Same as getScannedPDFOptions minus rename, leaving four entries for multiple PDFs.
     */
    fun getMultipleScannedPDFOptions() = listOf(
        UIContextualOption(
            icon = BeatKitIcon.Tool01.resId,
            text = R.string.bottom_sheet_tools,
            action = ContextualAction.ToolsAction
        ),
        UIContextualOption(
            icon = BeatKitIcon.Share07.resId,
            text = R.string.bottom_sheet_share,
            action = ContextualAction.ShareAction,
        ),
        UIContextualOption(
            icon = BeatKitIcon.Trash01.resId,
            text = R.string.move_files_bin,
            action = ContextualAction.DeleteAction,
        ),
        UIContextualOption(
            icon = BeatKitIcon.Download01.resId,
            text = R.string.save_copy,
            action = ContextualAction.DownloadAction,
        )
    )


    /**
     * The favorite toggle is chosen from tool.isFavorite and followed by open tool, so the list
     * always has two entries.
     */
    fun getToolContextualOption(tool: ToolUIModel) = buildList {
        if (tool.isFavorite) {
            add(
                UIContextualOption(
                    icon = BeatKitIcon.Checkheart.resId,
                    text = R.string.bottom_sheet_remove_favorite,
                    action = ContextualAction.RemoveFavoriteAction
                )
            )
        } else {
            add(
                UIContextualOption(
                    icon = BeatKitIcon.Heart.resId,
                    text = R.string.bottom_sheet_add_favorite,
                    action = ContextualAction.FavoriteAction
                )
            )
        }
        // Only entry with an rtlIcon: ArrowLeft is supplied alongside ArrowRight for right-to-left
        // layouts.
        add(
            UIContextualOption(
                icon = BeatKitIcon.ArrowRight.resId,
                rtlIcon = BeatKitIcon.ArrowLeft.resId,
                text = R.string.open_tool,
                action = ContextualAction.OpenTool
            ))
    }
}
