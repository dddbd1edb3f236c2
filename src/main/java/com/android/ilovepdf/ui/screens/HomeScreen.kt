/*
 * Renders the home screen as a background image under a scrolling column that draws each block the
 * view model publishes, plus overlays (download progress, file popup, metadata sheet, password
 * dialog) chosen from the same state. User gestures go to HomeViewModel as events. The view model
 * answers either by updating stateLiveData, which recomposes the screen, or by emitting one-off
 * actions on actionFlow. onActionReceived turns those actions into activity launches, sharing or
 * the navigation callbacks. Reloading and action collection run only while the lifecycle is at
 * least STARTED.
 */
package com.android.ilovepdf.ui.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.home.HomeViewModel
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.blocks.home.UIFavoritesBlock
import com.android.ilovepdf.ui.blocks.home.UIHomeNPSBlock
import com.android.ilovepdf.ui.blocks.home.UIRecentFilesBlock
import com.android.ilovepdf.ui.blocks.home.UIRecentToolsBlock
import com.android.ilovepdf.ui.components.dialogs.DocumentPasswordDialog
import com.android.ilovepdf.ui.components.dialogs.SimpleProgressDialog
import com.android.ilovepdf.ui.components.popup.FilePopup
import com.android.ilovepdf.ui.components.sheets.FileMetadataSheetWrapper
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.utils.ShareUtils
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model and DeviceUtils default to Koin lookups, and both navigation callbacks default to
 * no-ops, so the screen composes even when no navigation is wired in.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = koinViewModel(),
    deviceUtils: DeviceUtils = koinInject(),
    navigateToFile: (FileItem, String?) -> Unit = { _, _ -> },
    navigateToImageViewer: (FileItem) -> Unit = { },
) {
    // Blocks and dialogs further down read this DeviceUtils instance through LocalDeviceUtils
    // instead of receiving it as a parameter.
    CompositionLocalProvider(LocalDeviceUtils provides deviceUtils) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            topBar = {},
            containerColor = ILovePDFColors.current.surface.primary
        ) { paddings ->
            Box {
                // The image is placed first in the Box so the column paints over it; the column's
                // transparent background lets it show through.
                Image(
                    painter = painterResource(R.drawable.ic_home_background),
                    contentDescription = "Background",
                    contentScale = ContentScale.Crop
                )

                // Only the scaffold's top padding is applied here, and the content scrolls as a
                // whole rather than per block.
                Column(
                    modifier = Modifier
                        .padding(top = paddings.calculateTopPadding())
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .background(Color.Transparent)
                ) {
                    val context = LocalContext.current
                    val owner = LocalLifecycleOwner.current
                    // observeAsState yields null until the LiveData holds a value, which is why
                    // every read below goes through state.value?; nothing but the spacer is drawn
                    // before the first emission.
                    val state = viewModel.stateLiveData.observeAsState()

                    // While the screen is at least started, reload the home and handle one-off actions.
                    LaunchedEffect(owner.lifecycle) {
                        // repeatOnLifecycle reruns this block each time the lifecycle re-enters
                        // STARTED, so GetHome is sent again on every return to the screen. The
                        // block, including the collector, is cancelled when the lifecycle drops
                        // below STARTED, so actions are not handled here while stopped.
                        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            viewModel.onEvent(HomeViewModel.Event.GetHome)

                            // Collection runs in a child coroutine because collect suspends until
                            // cancelled, and it ends together with the repeating block.
                            launch {
                                viewModel.actionFlow.collect { action ->
                                    onActionReceived(context, action, navigateToFile, navigateToImageViewer)
                                }
                            }
                        }
                    }

                    // Blocks are drawn in list order, and each known type wires its callbacks to
                    // view model events. Closing the NPS block requests a full GetHome reload. Any
                    // other block type is drawn through PrintBlock with no callbacks.
                    state.value?.data?.forEach { block ->
                        when (block) {
                            is UIRecentFilesBlock -> {
                                // A long press passes the pressed item together with its rect, and
                                // that rect later anchors the file popup.
                                block.PrintBlock(
                                    modifier = Modifier,
                                    onClick = { fileItem ->
                                        viewModel.onEvent(HomeViewModel.Event.FileClicked(fileItem))
                                    },
                                    onLongClick = { fileItem, rect ->
                                        viewModel.onEvent(HomeViewModel.Event.OnMorePressed(fileItem, rect))
                                    },
                                    onSectionChanged = { sub ->
                                        viewModel.onEvent(HomeViewModel.Event.RecentSubsectionSelected(sub))
                                    }
                                )
                            }

                            is UIRecentToolsBlock -> block.PrintBlock(
                                modifier = Modifier,
                                onClick = { tool ->
                                    viewModel.onEvent(HomeViewModel.Event.RecentToolPressed(tool))
                                }
                            )

                            is UIFavoritesBlock -> {
                                // Favorites send the same click and long-press events as recent
                                // files, so both lists share the same opening and popup handling.
                                block.PrintBlock(
                                    modifier = Modifier,
                                    onClick = { fileItem ->
                                        viewModel.onEvent(HomeViewModel.Event.FileClicked(fileItem))
                                    },
                                    onLongClick = { fileItem, rect ->
                                        viewModel.onEvent(HomeViewModel.Event.OnMorePressed(fileItem, rect))
                                    }
                                )
                            }

                            is UIHomeNPSBlock -> block.InternalPrintBlock(
                                onClosePressed = {
                                    viewModel.onEvent(HomeViewModel.Event.GetHome)
                                },
                            )

                            else -> block.PrintBlock(Modifier)
                        }
                    }

                    // The 56dp spacer adds empty space at the end of the scroll content, after the
                    // last block.
                    Spacer(modifier = Modifier.size(56.dp))

                    // DownloadDialog decides on its own whether to show anything, based on
                    // showDownloadDialog.
                    state.value?.let { DownloadDialog(it) }

                    // The popup has two levels. The first-level options are anchored at rect, and
                    // the tool list is anchored at secondLevelRect. Dismissing it sends
                    // onDismissPopup, the same event the metadata sheet and the password dialog
                    // use.
                    state.value?.filePopup?.let {
                        FilePopup(
                            anchorBoundsInWindow = it.rect,
                            firstLevelItems = it.firstLevelOptions,
                            secondLevelItems = it.tools,
                            secondLevelAnchor = it.secondLevelRect,
                            onDismiss = {
                                viewModel.onEvent(HomeViewModel.Event.onDismissPopup)
                            },
                            onActionPressed = { action, rect ->
                                viewModel.onEvent(HomeViewModel.Event.onOptionSelected(action, rect))
                            },
                            onToolPressed = { tool ->
                                viewModel.onEvent(HomeViewModel.Event.ToolSelected(tool))
                            }
                        )
                    }

                    if (state.value?.infoDialog == true) {
                        // This assumes selectedItem is set whenever infoDialog is true; a null
                        // selectedItem throws here. A rename triggers a full home reload so the
                        // new name appears.
                        FileMetadataSheetWrapper(
                            file = state.value!!.selectedItem!!,
                            onDismiss = { viewModel.onEvent(HomeViewModel.Event.onDismissPopup) },
                            onRenamed = { viewModel.onEvent(HomeViewModel.Event.GetHome) },
                            onNavigateToFolder = { viewModel.onEvent(HomeViewModel.Event.GoToFilePressed) },
                        )
                    }

                    // The dialog receives a FileId built from the local path when one exists, and
                    // otherwise the state's id. On accept, only the first entered password is
                    // used, and an empty map returns without sending an event. The password is
                    // always keyed by passwordDialogState.id, whichever id the dialog was given.
                    state.value?.passwordDialog?.let { passwordDialogState ->
                        DocumentPasswordDialog(
                            fileIds = listOf(
                                passwordDialogState.localFileInfo?.path?.let { FileId.fromLocalPath(it) } ?: passwordDialogState.id
                            ),
                            onAcceptPressed = { passwords ->
                                val password = passwords.values.firstOrNull() ?: return@DocumentPasswordDialog
                                viewModel.onEvent(HomeViewModel.Event.onPasswordReady(mapOf(passwordDialogState.id to password)))
                            },
                            onDismissPressed = { viewModel.onEvent(HomeViewModel.Event.onDismissPopup) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The elvis return leaves the composable before SimpleProgressDialog is called whenever
 * showDownloadDialog is null, so a non-null string both shows the dialog and supplies its
 * description.
 */
@Composable
private fun DownloadDialog(state: HomeViewModel.ViewState) {
    SimpleProgressDialog(
        title = stringResource(R.string.download_to_view),
        description = state.showDownloadDialog ?: return,
    )
}

/**
 * Each action maps to exactly one side effect. OpenFolder forwards the optional highlightId
 * unchanged to the navigation callback.
 */
private fun onActionReceived(
    context: Context,
    action: HomeViewModel.Action,
    navigateToFile: (FileItem, String?) -> Unit,
    navigateToImage: (FileItem) -> Unit,
) {
    when (action) {
        is HomeViewModel.Action.ExecuteTool -> processFile(context, action.tool, action.file)
        is HomeViewModel.Action.OpenFile -> FileClickUtil.onDocClicked(context, action.file, AppFrom.Home, navigateToImage)

        is HomeViewModel.Action.OpenFolder -> navigateToFile(action.fileItem, action.highlightId)
        is HomeViewModel.Action.OpenShareOptions -> onShare(context, action.file)
        is HomeViewModel.Action.OpenTools -> openTool(context, action.tool)
    }
}

/**
 * Starts ToolsExecutionActivity for the tool with no file passed, limited to the tool's allowed
 * extensions and tagged with the origin string "recent_tools".
 */
private fun openTool(context: Context, tool: Tools) {
    val allowedExtensions = ToolsModelProvider.getExtensionsByTool(tool)
    val intent = ToolsExecutionActivity.getIntent(context, tool, allowedExtensions, "recent_tools")
    context.startActivity(intent)
}

private fun onShare(context: Context, fileItem: FileItem) {
    // Sharing needs a local copy: a FileItem without localFileInfo or path throws a
    // NullPointerException here.
    val path = fileItem.localFileInfo?.path!!
    ShareUtils.sendFiles(context, listOf(path))
}

/**
 * Unlike openTool, this hands the chosen file to the activity through getIntentAvoidingSelection,
 * tagged with the origin string "home".
 */
private fun processFile(context: Context, tool: Tools, fileModel: FileModel) {
    val allowedExtensions = ToolsModelProvider.getExtensionsByTool(tool)
    val intent = ToolsExecutionActivity.getIntentAvoidingSelection(
        context,
        tool,
        allowedExtensions,
        listOf(fileModel),
        "home"
    )
    context.startActivity(intent)
}
