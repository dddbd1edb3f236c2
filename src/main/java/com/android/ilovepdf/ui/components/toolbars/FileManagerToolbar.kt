/*
 * Draws the file manager's top app bar. In normal mode it shows a back icon, a search button, a
 * list/grid toggle and a sort-and-filter dropdown. In contextual mode it shows a close icon, the
 * number of selected items, and select-all and more buttons. FileManagerToolbar forwards
 * everything to FileManagerToolbarWithContextualToolbar. When isContextualMode flips, that
 * composable turns the navigation icon, shrinks the actions, and swaps both icon sets halfway
 * through the turn. Every button reports a FileManagerToolbarAction through onActionPressed, while
 * the dropdown's open state lives locally in ToolbarActions. A standalone selection bar and
 * several previews are defined at the end.
 */
package com.android.ilovepdf.ui.components.toolbars

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.android.common.file_manager.FileItem
import com.android.common.utils.FileFilter
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.getFolderIcon
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.popup.DropdownOrderAndFilter
import com.android.ilovepdf.ui.components.preview_models.JetPreviewMobileDeviceUtils
import com.android.ilovepdf.ui.components.preview_models.JetPreviewTabletDeviceUtils
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.utils.preview_objects.MobilePreview
import com.android.ilovepdf.utils.FileListFormat
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import kotlin.math.abs

/**
 * Public entry point that passes every argument unchanged to
 * FileManagerToolbarWithContextualToolbar, apart from renaming orderDialogExpanded to
 * dialogExpanded and dismissDialogRequest to onDismissDialogRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileManagerToolbar(
    title: String,
    avatar: String? = null,
    onBackPressed: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
    isContextualMode: Boolean = false,
    selectedFiles: List<Any> = emptyList(),
    onCloseContextualPressed: () -> Unit = {},
    onActionPressed: (FileManagerToolbarAction) -> Unit = {},
    orderDialogExpanded: Boolean = false,
    dismissDialogRequest: () -> Unit = {},
    selectedFileFilter: FileManagerFilter = FileManagerFilter(),
    onOrderCriteriaSelected: (OrderCriteria) -> Unit = {},
    onFileFilterSelected: (FileFilter) -> Unit = {},
    fileFilterOptions: List<FileFilter> = emptyList(),
    selectedListFormat: FileListFormat = FileListFormat.ListFormat
) {
    FileManagerToolbarWithContextualToolbar(
        title = title,
        avatar = avatar,
        onBackPressed = onBackPressed,
        onActionPressed = onActionPressed,
        isContextualMode = isContextualMode,
        onCloseContextualPressed = onCloseContextualPressed,
        selectedFiles = selectedFiles,
        scrollBehavior = scrollBehavior,
        dialogExpanded = orderDialogExpanded,
        onDismissDialogRequest = dismissDialogRequest,
        selectedFileFilter = selectedFileFilter,
        onOrderCriteriaSelected = onOrderCriteriaSelected,
        onFileFilterSelected = onFileFilterSelected,
        fileFilterOptions = fileFilterOptions,
        selectedListFormat = selectedListFormat
    )
}

/**
 * The title follows isContextualMode at once. The navigation icon and actions follow
 * applyContextualMode, which catches up with isContextualMode only once the icon rotation has
 * passed 90 degrees. The old icons therefore turn and shrink away, and the new ones finish the
 * turn and grow back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileManagerToolbarWithContextualToolbar(
    title: String,
    avatar: String? = null,
    onBackPressed: () -> Unit = {},
    onActionPressed: (FileManagerToolbarAction) -> Unit = {},
    isContextualMode: Boolean,
    onCloseContextualPressed: () -> Unit = {},
    selectedFiles: List<Any> = emptyList(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
    dialogExpanded: Boolean = false,
    onDismissDialogRequest: () -> Unit = {},
    selectedFileFilter: FileManagerFilter = FileManagerFilter(),
    onOrderCriteriaSelected: (OrderCriteria) -> Unit = {},
    onFileFilterSelected: (FileFilter) -> Unit = {},
    fileFilterOptions: List<FileFilter> = emptyList(),
    selectedListFormat: FileListFormat = FileListFormat.ListFormat
) {
    // Mode whose icon and actions are currently drawn. It is seeded from isContextualMode only on
    // first composition; after that, only the LaunchedEffect below changes it.
    val applyContextualMode = remember { mutableStateOf(isContextualMode) }
    // Angle the current turn started from. It moves in steps of 180 instead of resetting, so the
    // icon never jumps back to zero mid-animation.
    val rotationStartPoint = remember { mutableStateOf(0f) }

    // Example: start 0 and switching into contextual mode gives a target of 180, and switching out
    // from a start of 180 gives 0. While both modes agree, the target equals the start and nothing
    // moves.
    val targetRotation =
        if (applyContextualMode.value == isContextualMode) rotationStartPoint.value
        else if (isContextualMode) {
            rotationStartPoint.value + 180f
        } else rotationStartPoint.value - 180f

    // Both animations run over 200 ms, so the halfway swap happens at about the same time as the
    // scale reaches its lowest point.
    val animatedRotation = animateFloatAsState(
        targetValue = targetRotation,
        animationSpec = tween(
            durationMillis = 200,
            easing = FastOutSlowInEasing
        )
    )

    // The scale heads to 0 while a swap is pending and back to 1 once applyContextualMode agrees,
    // so the outgoing actions shrink and the incoming ones grow.
    val animatedScale = animateFloatAsState(
        targetValue = if (applyContextualMode.value == isContextualMode) 1f else 0f,
        animationSpec = tween(
            durationMillis = 200
        )
    )
    // Swap the navigation icon and actions once the rotation is halfway through
    LaunchedEffect(animatedRotation.value) {
        // Runs on every new animated angle. Example: with a start of 0 and a target of 180, the
        // swap fires on the first frame at or beyond 90. If isContextualMode flips back before
        // then, both modes agree again, the target returns to the start and no swap happens.
        if (abs(animatedRotation.value - rotationStartPoint.value) >= 90) {
            if (applyContextualMode.value != isContextualMode) {
                // Both assignments are needed. Once the modes agree, targetRotation would fall
                // back to the old start, so moving the start to the current target keeps the turn
                // heading on to 180 instead of swinging back.
                applyContextualMode.value = isContextualMode
                rotationStartPoint.value = targetRotation
            }
        }
    }
    // Scrolled and unscrolled colours are the same, so scrolling under the bar does not tint it.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = colorResource(R.color.main_toolbar_color),
        scrolledContainerColor = colorResource(R.color.main_toolbar_color)
    )
    // The title switches immediately on isContextualMode, without waiting for the halfway swap.
    TopAppBar(title = {
        if (isContextualMode) {
            ActionBarTitle(selectedFiles)
        } else {
            TabletTitle(title, avatar)
        }
    },
        navigationIcon = {
            if (applyContextualMode.value) {
                // Both icons get the same running angle, so the close icon appears already past 90
                // degrees and completes the turn that the back icon started.
                ActionBarCloseIcon(onCloseContextualPressed, animatedRotation.value)
            } else {
                ToolbarIcon(onBackPressed, animatedRotation.value)
            }
        },
        actions = {
            if (applyContextualMode.value) {
                ActionbarActions(animatedScale.value, onActionPressed)
            } else {
                // The animated scale is passed in as iconScale, so the normal-mode actions shrink
                // while the swap into contextual mode is pending.
                ToolbarActions(
                    dialogExpanded = dialogExpanded,
                    selectedFileFilter = selectedFileFilter,
                    iconScale = animatedScale.value,
                    onActionPressed = onActionPressed,
                    onDismissDialogRequest = onDismissDialogRequest,
                    onOrderCriteriaSelected = onOrderCriteriaSelected,
                    onFileFilterSelected = onFileFilterSelected,
                    fileFilterOptions = fileFilterOptions,
                    selectedListFormat = selectedListFormat
                )
            }

        },
        colors = colors,
        scrollBehavior = scrollBehavior)
}

/**
 * Medium-height variant that shows a folder name and icon taken from a FileModel. The dropdown
 * starts closed, and the order, filter and list-format callbacks keep their defaults.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MobileFileManagerToolbarContent(
    model: FileModel,
    onBackPressed: () -> Unit = {},
    behavior: TopAppBarScrollBehavior? = null,
    onActionPressed: (FileManagerToolbarAction) -> Unit,
    onDismissDialogRequest: () -> Unit,
    selectedFileFilter: FileManagerFilter = FileManagerFilter()
) {
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = colorResource(R.color.main_toolbar_color),
        scrolledContainerColor = colorResource(R.color.main_toolbar_color)
    )
    // Passing behavior both here and to MobileTitle lets the title react to how far this bar has
    // collapsed.
    MediumTopAppBar(
        title = { MobileTitle(model, behavior) },
        navigationIcon = { ToolbarIcon(onBackPressed) },
        actions = {
            ToolbarActions(
                dialogExpanded = false,
                onActionPressed = onActionPressed,
                onDismissDialogRequest = onDismissDialogRequest,
                selectedFileFilter = selectedFileFilter
            )
        },
        colors = colors,
        scrollBehavior = behavior
    )
}

/**
 * Single-row variant with an optional avatar. It always uses a default FileManagerFilter and
 * ToolbarActions' default dismiss callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TabletFileManagerToolbarContent(
    title: String,
    avatar: String?,
    onBackPressed: () -> Unit = {},
    behavior: TopAppBarScrollBehavior? = null,
    onActionPressed: (FileManagerToolbarAction) -> Unit
) {
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = colorResource(R.color.main_toolbar_color),
        scrolledContainerColor = colorResource(R.color.main_toolbar_color)
    )
    TopAppBar(
        title = { TabletTitle(title, avatar) },
        navigationIcon = { ToolbarIcon(onBackPressed) },
        actions = {
            ToolbarActions(
                dialogExpanded = false,
                selectedFileFilter = FileManagerFilter(),
                onActionPressed = onActionPressed,
            )
        },
        colors = colors,
        scrollBehavior = behavior
    )
}

/**
 * Draws nothing for a null model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MobileTitle(
    model: FileModel?,
    behavior: TopAppBarScrollBehavior? = null
) {
    if (model == null) return
    Row(modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            style = AppTypography.toolbarText(),
            text = model.name,
            color = colorResource(R.color.toolbar_title_color),
            maxLines = 1
        )
        // The folder icon shows only while the bar is less than half collapsed; with no behavior
        // the fraction counts as 0, so the icon is always shown.
        if ((behavior?.state?.collapsedFraction ?: 0f) < 0.5f) {
            Image(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .width(24.dp),
                painter = painterResource(model.getFolderIcon()),
                contentDescription = "Folder"
            )
        }
    }
}

/**
 * Draws nothing for a null title.
 */
@Composable
private fun TabletTitle(
    title: String?,
    avatar: String?
) {
    if (title == null) return
    Row(modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar string is loaded with Coil as a 32 dp circle with a red border and a
        // crossfade, followed by a 16 dp gap before the title; with no avatar, only the text
        // appears.
        if (avatar != null) {
            val context = LocalContext.current
            val data = ImageRequest.Builder(context)
                .data(avatar)
                .crossfade(true)
                .build()
            AsyncImage(
                modifier = Modifier
                    .size(32.dp)
                    .clip(shape = CircleShape)
                    .border(1.5.dp, Color.Red, CircleShape),
                model = data,
                contentDescription = avatar,
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.size(16.dp))
        }
        Text(
            style = AppTypography.toolbarText(),
            text = title,
            color = colorResource(R.color.toolbar_title_color),
            maxLines = 1
        )
    }
}

/**
 * Back button; rotation defaults to 0 for bars that do not animate.
 */
@Composable
private fun ToolbarIcon(
    onBackPressed: () -> Unit,
    rotation: Float = 0f
) {
    // Clicking the button only calls onBackPressed.
    IconButton(onClick = { onBackPressed() }) {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back button",
            modifier = Modifier.rotate(rotation),
            tint = colorResource(R.color.toolbar_icon_color)
        )
    }
}

/**
 * Normal-mode actions: search, the list/grid toggle, and the sort-and-filter dropdown. Only the
 * dropdown receives iconScale.
 */
@Composable
private fun ToolbarActions(
    dialogExpanded: Boolean = false,
    selectedFileFilter: FileManagerFilter = FileManagerFilter(),
    iconScale: Float = 1f,
    onActionPressed: (FileManagerToolbarAction) -> Unit,
    onDismissDialogRequest: () -> Unit = {},
    onOrderCriteriaSelected: (OrderCriteria) -> Unit = {},
    onFileFilterSelected: (FileFilter) -> Unit = {},
    fileFilterOptions: List<FileFilter> = emptyList(),
    selectedListFormat: FileListFormat = FileListFormat.ListFormat,
) {

    // Seeded from dialogExpanded on first composition only; later changes to dialogExpanded do not
    // reopen or close the popup.
    val popupExpanded = remember { mutableStateOf(dialogExpanded) }

    // The search button only reports FileManagerToolbarAction.Search.
    IconButton(onClick = { onActionPressed(FileManagerToolbarAction.Search) }) {
        ILovePDFBeatKitLibrary.icons.searchMd.Enabled()
    }

    // The toggle shows and reports the format to switch to: in ListFormat it draws the grid icon
    // and sends Grid, and in any other format it draws the list icon and sends List.
    IconButton(onClick = {
        if (selectedListFormat is FileListFormat.ListFormat) onActionPressed(FileManagerToolbarAction.Grid)
        else onActionPressed(FileManagerToolbarAction.List)
    }) {
        if (selectedListFormat is FileListFormat.ListFormat) {
            ILovePDFBeatKitLibrary.icons.grid01.Enabled()
        } else {
            ILovePDFBeatKitLibrary.icons.list.Enabled()
        }
    }

    // selectedFileFilter.fileFilter must not be empty, because first() throws on an empty list.
    // Tapping the icon flips popupExpanded: opening reports Sort, and closing calls
    // onDismissDialogRequest. A dismiss from outside flips it and then calls
    // onDismissDialogRequest. The six order criteria are fixed here, in the order shown.
    DropdownOrderAndFilter(
        icon = BeatKitIcon.ParagraphSpacing.resId,
        iconScale = iconScale,
        contentDescription = R.string.sort_files_cont_desc,
        orderCriteriaOptions = listOf(
            OrderCriteria.OrderByName,
            OrderCriteria.OrderByNameZA,
            OrderCriteria.OrderByNewest,
            OrderCriteria.OrderByDate,
            OrderCriteria.OrderBySizeLower,
            OrderCriteria.OrderBySizeBigger
        ),
        selectedOrderCriteria = selectedFileFilter.orderCriteria,
        selectedFileFilter = selectedFileFilter.fileFilter.first(),
        fileFilterOptions = fileFilterOptions,
        expanded = popupExpanded.value,
        onExpandRequest = {
            popupExpanded.value = !popupExpanded.value
            if (popupExpanded.value) onActionPressed(FileManagerToolbarAction.Sort)
            else onDismissDialogRequest()
        },
        onDismissRequest = {
            popupExpanded.value = !popupExpanded.value
            onDismissDialogRequest()
        },
        onOrderCriteriaSelected = { onOrderCriteriaSelected(it) },
        onFileFilterSelected = { onFileFilterSelected(it) })
}

/**
 * Contextual-mode actions. Both icons are scaled by iconScale, so they grow in after the halfway
 * swap.
 */
@Composable
private fun ActionbarActions(
    iconScale: Float = 1f,
    onActionPressed: (FileManagerToolbarAction) -> Unit
) {
    // Window bounds of the More button, refreshed on every layout pass. They are sent with More so
    // the receiver knows where the button is; a click before the first layout pass sends nothing.
    val rect = remember {
        mutableStateOf<Rect?>(null)
    }
    // Select-all only reports the action; selecting the items is left to the receiver.
    IconButton(
        onClick = { onActionPressed(FileManagerToolbarAction.SelectAll) }) {
        Icon(
            painter = painterResource(id = R.drawable.ic_select_all),
            contentDescription = stringResource(R.string.select_all),
            modifier = Modifier.scale(iconScale),
            tint = colorResource(R.color.action_mode_text_color))
    }

    IconButton(
        modifier = Modifier.onGloballyPositioned {
            rect.value = it.boundsInWindow()
        },
        onClick = {
            if (rect.value != null) onActionPressed(FileManagerToolbarAction.More(rect.value!!))
        }) {
        Icon(
            painter = painterResource(id = R.drawable.ic_more_selection),
            contentDescription = stringResource(R.string.more),
            modifier = Modifier.scale(iconScale),
            tint = colorResource(R.color.action_mode_text_color))
    }
}

/**
 * Standalone selection bar that shows the count and a close icon. It has no actions and no
 * rotation, so its icon stays at 0 degrees.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileSelectionActionBar (
    files: List<FileItem> = emptyList(),
    onCloseClick: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // Uses the same colour for scrolled and unscrolled states as the other bars.
    TopAppBar(
        title = { ActionBarTitle(files) },
        navigationIcon = { ActionBarCloseIcon(onCloseClick) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.main_toolbar_color),
            scrolledContainerColor = colorResource(R.color.main_toolbar_color)),
        scrollBehavior = scrollBehavior
    )
}

/**
 * files.size is passed twice: once to choose the plural form and once as the format argument, so 3
 * files pick the "other" form with 3 filled in.
 */
@Composable
private fun ActionBarTitle(files: List<Any>) {
    Text(
        style = AppTypography.toolbarText(),
        text = pluralStringResource(R.plurals.selected_files, files.size, files.size),
        color = colorResource(R.color.action_mode_text_color),
        maxLines = 1
    )
}

/**
 * Close button for contextual mode; rotation defaults to 0 when not animated.
 */
@Composable
private fun ActionBarCloseIcon(onCloseClick: () -> Unit, rotation: Float = 0f) {
    IconButton(onClick = { onCloseClick() }) {
        Icon(
            painter = painterResource(R.drawable.ic_close_24dp),
            contentDescription = "Close",
            modifier = Modifier.rotate(rotation),
            tint = colorResource(R.color.action_mode_text_color)
        )
    }
}

/**
 * Mobile preview of the normal-mode bar with an empty title, which still draws an empty text.
 */
@MobilePreview
@Composable
fun PreviewProcessedFileItem() {
    // Provides JetPreviewMobileDeviceUtils through LocalDeviceUtils for the preview.
    CompositionLocalProvider(LocalDeviceUtils provides JetPreviewMobileDeviceUtils()) {
        FileManagerToolbar(
            title = ""
        )
    }
}

/**
 * Same bar as above, but with JetPreviewTabletDeviceUtils provided through LocalDeviceUtils.
 */
@Composable
fun PreviewTabletProcessedFileItem() {
    CompositionLocalProvider(LocalDeviceUtils provides JetPreviewTabletDeviceUtils()) {
        FileManagerToolbar(
            title = ""
        )
    }
}

/**
 * Selection bar with no files, so the title uses the plural form for 0.
 */
@MobilePreview
@Composable
fun PreviewFileSelectionActionBar() {
    CompositionLocalProvider(LocalDeviceUtils provides JetPreviewMobileDeviceUtils()) {
        FileSelectionActionBar()
    }
}

/**
 * Because applyContextualMode is seeded with true, this preview opens directly in contextual mode
 * with no rotation or scale animation.
 */
@MobilePreview
@Composable
fun PreviewFileManagerToolbarWithContextualToolbar() {
    CompositionLocalProvider(LocalDeviceUtils provides JetPreviewMobileDeviceUtils()) {
        FileManagerToolbar(
            title = "",
            isContextualMode = true,
        )
    }
}
