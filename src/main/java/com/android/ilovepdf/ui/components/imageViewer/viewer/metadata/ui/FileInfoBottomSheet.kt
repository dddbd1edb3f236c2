/*
 * Shows a file's details in a bottom sheet, with rename, go-to-folder and open-in-map actions.
 * FileInfoBottomSheet connects a FileMetadataViewModel to the UI. It sends a LoadMetadata event
 * for the file, collects the view state, and turns the model's one-shot actions into callbacks or
 * an external intent. FileInfoBottomSheetContent draws only from the model and state it is given
 * and reports taps as plain lambdas, which the outer composable wraps into view-model events.
 * MetadataBlock gives every section the same title, card and bottom gap.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.docIcon
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.dialogs.NameFileDialog
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components.GenericMetadataSection
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components.ImageMetadataCard
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components.InfoCard
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components.SectionTitle
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components.ValueRow
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle

@Composable
fun FileInfoBottomSheet(
    file: FileModel,
    viewModel: FileMetadataViewModel = koinViewModel(),
    onNavigateToFolder: (FileModel) -> Unit,
    onRenamed: () -> Unit = {},
    onRenameClicked: () -> Unit = {},
) {
    // Collection follows the lifecycle, so state updates stop while the owner is below STARTED and
    // resume afterwards.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the path, so metadata loads on first composition and again only when the path
    // changes. A new FileModel with the same path does not reload.
    LaunchedEffect(file.path) {
        viewModel.onEvent(FileMetadataViewModel.Event.LoadMetadata(file))
    }

    // Keyed on Unit, so one collector runs for as long as the sheet is composed. The context and
    // callbacks it uses are the ones captured when it started; the file is read as the latest one.
    val currentFile by rememberUpdatedState(file)
    LaunchedEffect(Unit) {
        viewModel.action.collect { action ->
            when (action) {
                is FileMetadataViewModel.Action.NavigateToFolder -> {
                    // Passes the latest `file` parameter, not `state.fileModel`, so the caller
                    // gets what it handed in, even if the view model's copy differs.
                    onNavigateToFolder(currentFile)
                }

                is FileMetadataViewModel.Action.OpenExternalMap -> {
                    // If launching the view intent throws, for example ActivityNotFoundException
                    // when no app handles the uri, the error is swallowed and the tap has no
                    // visible effect.
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, action.uri))
                    } catch (_: Exception) {
                    }
                }

                is FileMetadataViewModel.Action.OnRenamed -> {
                    // Fires only when the view model emits OnRenamed, not when the dialog is
                    // accepted, so it follows whatever the model does with the new name.
                    onRenamed()
                }

                else -> Unit
            }
        }
    }

    // The content reads the model from `state.fileModel`, not from `file`, so nothing is drawn
    // until the view model has published one.
    FileInfoBottomSheetContent(
        model = state.fileModel,
        state = state,
        onRenameFile = { viewModel.onEvent(FileMetadataViewModel.Event.RenameFile(it)) },
        onGoToFolder = { viewModel.onEvent(FileMetadataViewModel.Event.OnGoToFolderClicked) },
        onMapClick = { coords, name ->
            viewModel.onEvent(
                FileMetadataViewModel.Event.OnMapClicked(
                    coords,
                    name
                )
            )
        },
        onRenameClicked = onRenameClicked
    )
}

@Composable
fun FileInfoBottomSheetContent(
    model: FileModel?,
    state: FileMetadataViewModel.ViewState,
    onRenameFile: (String) -> Unit,
    onGoToFolder: () -> Unit,
    onMapClick: (String, String) -> Unit,
    onRenameClicked: () -> Unit = {},
) {
    // A null model returns before anything is composed, including the rename dialog.
    model ?: return

    // Dialog visibility is local UI state, kept across recompositions by `remember` but not saved
    // across configuration changes.
    var showRenameDialog by remember { mutableStateOf(false) }
    val colors = ILovePDFColors.current
    val spacing = ILovePDFSpacing.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = spacing.sm,
                vertical = spacing.xl
            )
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // A circular badge of size `_4xl` on the tertiary surface colour, with the file-type
            // icon centred inside it.
            Box(
                modifier = Modifier
                    .size(spacing._4xl)
                    .background(colors.surface.tertiary, shape = CircleShape)
                    .padding(spacing.sm),
                contentAlignment = Alignment.TopStart
            ) {
                // The icon is purely decorative, so it has no content description.
                Image(
                    modifier = Modifier.align(Alignment.Center),
                    painter = painterResource(model.docIcon),
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.height(spacing.sm))

        MetadataBlock(title = stringResource(id = R.string.name)) {
            ValueRow(
                value = model.name,
                trailing = {
                    Box(
                        modifier = Modifier
                            .size(spacing.lg)
                            .clickable {
                                // Every tap first tells the caller, then opens the dialog. The
                                // caller's hook cannot stop the dialog from showing.
                                onRenameClicked()
                                showRenameDialog = true
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        ILovePDFBeatKitLibrary.icons.edit02.Enabled(
                            style = BeatKitIconStyle.Fixed(colors.icon.primary)
                        )
                    }
                },
                maxLines = 2
            )
        }

        MetadataBlock(title = stringResource(id = R.string.exif_datetime)) {
            ValueRow(value = state.displayDate)
        }

        MetadataBlock(title = stringResource(id = R.string.exif_path)) {
            // `replaceAfterLast("/", "")` keeps the directory with its trailing slash:
            // "/storage/emulated/0/DCIM/Camera/image_2026.jpg" becomes
            // "/storage/emulated/0/DCIM/Camera/". A path with no slash is shown unchanged, because
            // that is the default missing-delimiter value.
            ValueRow(
                value = model.path.replaceAfterLast("/", ""),
                trailing = {
                    Box(
                        modifier = Modifier
                            .size(spacing.lg)
                            .clickable { onGoToFolder() },
                        contentAlignment = Alignment.Center
                    ) {
                        ILovePDFBeatKitLibrary.icons.linkExternal01.Enabled(
                            style = BeatKitIconStyle.Fixed(colors.icon.primary)
                        )
                    }
                },
                maxLines = 3
            )
        }

        // The branches exclude each other. With no extra data, every generic metadata group is
        // listed. With image extra data, only the camera card is shown and `metadataGroups` is not
        // rendered, even if it has entries.
        when (val extra = state.metadataExtra) {
            null -> {
                state.metadataGroups.forEach {
                    GenericMetadataSection(group = it)
                }
            }

            is FileMetadataViewModel.ImageExtraData -> {
                // A map tap forwards the coordinates and place name, with a null value of either
                // replaced by an empty string. Deciding what to open is left to the view model.
                MetadataBlock(title = stringResource(id = R.string.exif_info_camera)) {
                    ImageMetadataCard(
                        extra = extra,
                        onMapClick = {
                            onMapClick(extra.locationCoords ?: "", extra.locationName ?: "")
                        }
                    )
                }
            }
        }
    }

    // The dialog is composed after the Column, so it is not part of the scrolling content. Its
    // title depends only on whether the model is a folder.
    if (showRenameDialog) {
        val title = if (model.type == FileType.FOLDER)
            stringResource(R.string.folder_name)
        else
            stringResource(R.string.rename_file_name)

        // Pre-filled with the name without its extension. Accept closes the dialog before passing
        // the typed text on as a RenameFile event.
        NameFileDialog(
            title = title,
            currentName = model.nameWithoutExtension,
            onAcceptPressed = {
                showRenameDialog = false
                onRenameFile(it)
            },
            onDismissPressed = { showRenameDialog = false }
        )
    }
}

/**
 * The spacer default is read from ILovePDFSpacing at each call, so it follows the current theme's
 * `lg` value unless a caller overrides it.
 */
@Composable
private fun MetadataBlock(
    title: String,
    spacer: Dp = ILovePDFSpacing.current.lg,
    content: @Composable () -> Unit,
) {
    SectionTitle(title)
    InfoCard { content() }
    Spacer(Modifier.height(spacer))
}

@Preview
@Composable
fun FileInfoBottomSheetPreview() {
    // Sample data for the design preview only. Because `metadataExtra` is set to image data below,
    // the preview shows the camera card, and the "General Info" group never appears.
    val fakeFile = FileModel(
        name = "image_2026.jpg",
        type = FileType.DOC,
        path = "/storage/emulated/0/DCIM/Camera/image_2026.jpg",
        extension = "png",
        creationDate = System.currentTimeMillis(),
        size = 2_400_000,
        totalFiles = 1,
        isFavorite = false
    )

    val fakeExif = FileMetadataViewModel.ImageExtraData(
        deviceName = "Pixel 7 Pro",
        extension = "JPG",
        locationName = "Barcelona",
        locationCoords = "41.3879,2.16992",
        technicalSummary = "Pixel 7 Pro · 50mm · f/1.8",
        resolutionSummary = "12 Mpx · 4032x3024 · 2.3 MB",
        exifStrip = listOf("ISO 100", "1/250s", "f/1.8", "50mm")
    )

    val fakeState = FileMetadataViewModel.ViewState(
        displayDate = "2026-01-15 12:34",
        metadataGroups = listOf(
            FileMetadataViewModel.MetadataGroup(
                "General Info",
                mapOf("Resolution" to "4032 x 3024", "Size" to "2.3 MB")
            )
        ),
        metadataExtra = fakeExif
    )
    // No rename-clicked callback is passed, so the default empty lambda runs when the edit icon is
    // tapped.
    FileInfoBottomSheetContent(
        model = fakeFile,
        state = fakeState,
        onRenameFile = {},
        onGoToFolder = {},
        onMapClick = { _, _ -> }
    )
}
