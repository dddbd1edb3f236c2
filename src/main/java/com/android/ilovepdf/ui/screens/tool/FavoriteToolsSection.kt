/*
 * Adds the favorites section to a lazy list as a sticky header plus one body item. Both read the
 * "favorites_section" entry of expandedStatus, so they expand and collapse together, and both
 * render nothing while that map is null. The body wraps its content in a drop target on the shared
 * coordinator, and the favorites grid is registered on that same coordinator. Click and reorder
 * callbacks are tagged with ToolListId.FAVORITES before being passed up, so the caller can tell
 * this list apart from the others.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource

import com.android.common.models.ToolListId
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.containers.ExpandableSectionContent
import com.android.ilovepdf.ui.components.lists.reorderable.ReorderableAdaptiveGrid
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ActiveItemDrag
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.DragDropTarget
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.favoritesToolsDragPolicy
import com.android.ilovepdf.ui.model.ToolUIModel

/**
 * stickyHeader is an experimental foundation API, so this opt-in is needed for the call below to
 * compile without a warning or error.
 */
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.favoriteToolSection(
    listState: LazyListState,
    expandedStatus: Map<String, Boolean>?,
    onExpandedChanged: (String, Boolean) -> Unit,
    favoriteList: List<ToolUIModel>,
    onAddFavoriteClick: () -> Unit,
    coordinator: ItemsDragDropCoordinator<ToolUIModel>,
    onDropToFavorites: (ToolUIModel) -> Unit,
    onToolClick: (ToolListId, ToolUIModel) -> Unit,
    onReorder: (ToolListId, List<String>) -> Unit,
    onToolLongClick: (ToolUIModel, Rect) -> Unit,
    onDragStart: () -> Unit,
    isPremium: Boolean
) {
    // Lazy list keys must be unique, so the header uses a key that differs from the body item's
    // "favorites_section" key.
    val FavoriteSectionHeaderId = "header_favorite"
    // The index passed here is the header's own position in the list, and
    // rememberHeaderPinProgress uses it with listState to work out how far the header is pinned.
    stickyHeader(key = FavoriteSectionHeaderId) { index ->

        val headerPinProgress = rememberHeaderPinProgress(
            state = listState,
            headerIndex = index,
            isFirstHeader = true
        )

        // A missing "favorites_section" entry counts as collapsed. The action label reads "add"
        // when the list is empty and "edit" otherwise, but both labels call the same
        // onAddFavoriteClick.
        expandedStatus?.let { expanded ->
            SectionHeader(
                title = stringResource(R.string.favorite_tools_section_title),
                pinProgress = headerPinProgress.value,
                expanded = expanded["favorites_section"] ?: false,
                onExpandedChange = remember(onExpandedChanged) {
                    { expanded: Boolean -> onExpandedChanged("favorites_section", expanded) }
                },
                actionTitle = stringResource(
                    id = if (favoriteList.isEmpty()) R.string.add_tools else R.string.edit_tools
                ),
                actionClick = onAddFavoriteClick
            )
        }
    }
    // This key is the same string used to look up the expanded flag, which keeps the body tied to
    // the header's state.
    item(key = "favorites_section") {
        // A null map skips the whole body, so no drop target or grid exists until the expanded
        // state arrives.
        expandedStatus?.let { expanded ->
            ExpandableSectionContent(expanded = expanded["favorites_section"] ?: false) {

                // The canAccept lambda is remembered with no keys because it depends only on the
                // drag it receives. onDrop is keyed on its callback, so a new callback replaces
                // the stored lambda.
                DragDropTarget(
                    id = "favorites_drop_target",
                    coordinator = coordinator,
                    // Only tools dragged from a general grid that are not yet favorites can be dropped here
                    canAccept = remember {
                        { drag: ActiveItemDrag<ToolUIModel> ->
                            drag.sourceGridId.startsWith("general_") && !drag.item.isFavorite
                        }
                    },
                    onDrop = remember(onDropToFavorites) {
                        { drag: ActiveItemDrag<ToolUIModel> -> onDropToFavorites(drag.item) }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) { dropState ->
                    if (favoriteList.isEmpty()) {
                        // When there are no favorites, the drop container is the only content,
                        // serving as both the empty placeholder and the drop area.
                        FavoriteDropContainer(
                            hovered = dropState.isHovered,
                            onAddClick = onAddFavoriteClick
                        )
                    } else {
                        // The Box lets the drop container below be stacked over the grid, anchored
                        // at the top start.
                        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                            // The grid reuses the drop target's id as its gridId. Each wrapper
                            // lambda is remembered and keyed on its callback, so it is rebuilt
                            // only when that callback changes.
                            ReorderableAdaptiveGrid(
                                gridId = "favorites_drop_target",
                                items = favoriteList,
                                dragPolicy = favoritesToolsDragPolicy,
                                coordinator = coordinator,
                                onItemClick = remember(onToolClick) {
                                    { onToolClick(ToolListId.FAVORITES, it) }
                                },
                                onItemLongPress = onToolLongClick,
                                onReordered = remember(onReorder) {
                                    { ids -> onReorder(ToolListId.FAVORITES, ids) }
                                },
                                onDragStart = remember(onDragStart) {
                                    { onDragStart() }
                                }
                            ) { item, modifier, cardElevation, interactionSource, isDragged, onItemClick ->
                                ToolItem(
                                    modifier = modifier,
                                    source = interactionSource,
                                    model = item,
                                    onClick = { onItemClick() },
                                    elevation = cardElevation,
                                    draggingMode = isDragged,
                                    isPremiumUser = isPremium
                                )
                            }
                            // The overlay appears only while dropState reports isAvailable, so the
                            // grid is shown without it the rest of the time.
                            if (dropState.isAvailable) {
                                // With three favorites, size 3 > 2, so matchParentSize stretches
                                // the container over the whole grid. With one or two favorites, it
                                // keeps its own size at the top start.
                                FavoriteDropContainer(
                                    modifier = if (favoriteList.size > 2) Modifier.matchParentSize()
                                    else Modifier,
                                    hovered = dropState.isHovered,
                                    onAddClick = onAddFavoriteClick
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
