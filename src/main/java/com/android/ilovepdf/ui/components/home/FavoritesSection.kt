/*
 * Renders a home-screen favorites block: a title row with a heart icon, then either an empty-state
 * message or a carousel of the section's files. The scroll state is created and remembered here
 * and handed to FilesCarrousel, so this composable can reset the carousel's position when the set
 * of files changes. The click callbacks and the Koin-injected DocumentPreviewUtil are passed
 * through to the carousel unchanged.
 */
package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.DocumentPreviewUtil

import org.koin.compose.koinInject

@Composable
fun FavoritesSection(
    modifier: Modifier = Modifier,
    section: SectionUIModel,
    onClick: (FileItem) -> Unit = {},
    onLongClick: (FileItem, Rect) -> Unit = { _, _ -> },
    documentPreviewUtil: DocumentPreviewUtil = koinInject(),
) {
    // The items are treated as FileItem so they can be handed to the carousel and to the FileItem
    // callbacks.
    val list = section.list as List<FileItem>
    // The state is hoisted here, not created inside the carousel, so the effect below can scroll
    // it.
    val listState: LazyListState = rememberLazyListState()

    // Scroll back to the first item whenever the set of shown files changes
    LaunchedEffect(list.map { it.id }) {
        // The key is the list of ids, so reordering [a, b] to [b, a] restarts the effect, but the
        // same ids with other fields changed do not. An empty list shows no carousel and has no
        // index 0, so scrolling is skipped.
        if (list.isNotEmpty()) {
            listState.scrollToItem(0)
        }
    }


    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(R.string.landing_favorites),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.title.large.emphasized)
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.ic_favorite),
                contentDescription = "Favorite icon"
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // In this branch the remembered listState stays alive but is not attached to any list.
        if (list.isEmpty()) {
            EmptyState(Modifier)
        } else {
            FilesCarrousel(files = list, onClick = onClick, onLongClick = onLongClick, documentPreviewUtil = documentPreviewUtil, listState = listState)
        }
    }
}

/**
 * Shows a full-width message padded 16dp on every side. The explicit 14.sp takes precedence over
 * any font size in the passed style.
 */
@Composable
private fun EmptyState(modifier: Modifier) {
    Text(
        text = stringResource(R.string.favorite_empty_text),
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        fontSize = 14.sp,
        textAlign = TextAlign.Start,
        style = AppTypography.homeDefaultText()
    )
}
