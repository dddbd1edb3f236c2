/*
 * Draws one tappable storage-category row: a card holding an icon tile, the category's localized
 * title and its file count. The icon and the title are each picked from the category type by their
 * own exhaustive when, so any new type needs an entry in both. The outer card also gets a
 * shared-element key built from the category path.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.composition_local.SharedElementKey
import com.android.ilovepdf.ui.composition_local.maybeSharedBounds
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.solsatro.androidbeatkit.icons.BeatKitIcon

import java.io.File

/**
 * Tapping anywhere on the outer card calls onItemClicked; no child element adds click handling of
 * its own.
 */
@Composable
fun StorageCategoryItem(category: FilesLandingStorageCategory, onItemClicked: () -> Unit) {
    // The key is the path's last segment without extension plus "main". For example,
    // "/storage/emulated/0" gives "0" + "main" = "0main".
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .maybeSharedBounds(
                key = SharedElementKey.FileManagerFolderNavigation(File(category.path).nameWithoutExtension + "main")
            ),
        onClick = onItemClicked,
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id =  R.color.main_toolbar_color)
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 8.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 48dp tile centers a 24dp icon, which leaves 12dp of tile on every side.
            Card(modifier = Modifier.size(48.dp), shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = ILovePDFColors.current.surface.secondary
                )) {
                Box (modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center) {
                    // The when has no else branch, so adding a Type constant stops the build here
                    // until that constant gets an icon.
                    val resId = when (category.type) {
                        FilesLandingStorageCategory.Type.INTERNAL_STORAGE -> BeatKitIcon.Phone01.resId
                        FilesLandingStorageCategory.Type.DOWNLOADS -> BeatKitIcon.Download01.resId
                        FilesLandingStorageCategory.Type.BIN_STORAGE -> BeatKitIcon.Trash01.resId
                        // This is the only branch that uses an app drawable rather than a
                        // BeatKitIcon resource.
                        FilesLandingStorageCategory.Type.I_LOVE_PDF -> R.drawable.ic_ilovepdf_shortcut
                        FilesLandingStorageCategory.Type.PROCESSED_FILES -> BeatKitIcon.FileCheck02.resId
                        FilesLandingStorageCategory.Type.SD_CARD -> BeatKitIcon.Simcard.resId
                    }
                    // The description is null because the title text beside the icon already names
                    // the category.
                    Icon(painter = painterResource(id = resId), contentDescription = null, modifier = Modifier.size(24.dp))
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) lets the title column take all the width left after the tile, spacer and
            // count. That pushes the count text to the row's end edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = getTitleRes(category.type)),
                    color = ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.body.large.regular
                )
            }
            // The count is shown as the raw integer with no grouping or plural wording, so 25
            // renders as "25".
            Text(
                text = category.numberOfFiles.toString(),
                color = ILovePDFColors.current.text.secondary,
                textAlign = TextAlign.End,
                style = ILovePDFTypography.body.large.emphasized
            )
        }
    }
}

/**
 * Maps a category type to its title string resource, and StorageCategoryItem looks the string up
 * with stringResource. Like the icon when, it must cover every Type constant.
 */
fun getTitleRes(categoryType: FilesLandingStorageCategory.Type) =
    when (categoryType) {
        FilesLandingStorageCategory.Type.INTERNAL_STORAGE -> R.string.internal_storage
        FilesLandingStorageCategory.Type.DOWNLOADS -> R.string.downloads
        FilesLandingStorageCategory.Type.BIN_STORAGE -> R.string.bin_title_name
        FilesLandingStorageCategory.Type.I_LOVE_PDF -> R.string.i_love_pdf_folder_shortcut
        FilesLandingStorageCategory.Type.PROCESSED_FILES -> R.string.processed
        FilesLandingStorageCategory.Type.SD_CARD -> R.string.sd_card
    }

@Composable
@Preview
fun PreviewStorageCategoryItem() {
    // The preview stacks two items that differ in type and count but share the same path. Both
    // therefore build the same "0main" shared-element key.
    val category = FilesLandingStorageCategory(FilesLandingStorageCategory.Type.INTERNAL_STORAGE, "/storage/emulated/0", 25)
    val downloadsCategory = FilesLandingStorageCategory(FilesLandingStorageCategory.Type.DOWNLOADS, "/storage/emulated/0", 2)
    StorageCategoryItem(category) { }
    StorageCategoryItem(downloadsCategory) { }
}
