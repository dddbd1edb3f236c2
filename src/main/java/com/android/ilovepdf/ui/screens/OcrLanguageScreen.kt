/*
 * Renders a list of OCR languages in which each row shows a title and a control chosen by that
 * language's download state. OcrLanguageScreen shows only a centered spinner while loading with no
 * languages, and otherwise a lazy list of OcrLanguageItem rows. Rows keep no state of their own.
 * Selection and download taps go out through the callbacks, so the screen changes only when the
 * caller passes in updated models.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.OcrLanguageModel

@Composable
fun OcrLanguageScreen(
    languages: List<OcrLanguageModel>,
    isLoading: Boolean,
    onBackPressed: () -> Unit,
    onSelectionChanged: (model: OcrLanguageModel, isSelected: Boolean) -> Unit,
    onDownloadPressed: (model: OcrLanguageModel) -> Unit
) {
    Scaffold(modifier = Modifier.fillMaxSize(),
        topBar = {
            SimpleToolbar(
                title = stringResource(id = R.string.ocr_language),
                onBackPressed = onBackPressed)
        },
        containerColor = colorResource(id = R.color.background)) { innerPadding ->
        if (isLoading && languages.isEmpty()) {
            // The spinner replaces the list only when both conditions hold, so a reload while
            // languages already exist keeps the current list on screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colorResource(id = R.color.primary))
            }
        } else {
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp)) {
                // Keys come from each language's code, so codes must be unique within the list
                // because Compose rejects duplicate keys. The keys also keep each row's identity
                // stable when the list is reordered.
                items(
                    count = languages.size,
                    key = { index -> languages[index].code },
                    contentType = { null }
                ) { index ->
                    OcrLanguageItem(
                        languages[index],
                        onSelectionChanged,
                        onDownloadPressed
                    )
                }
            }
        }
    }
}

@Composable
private fun OcrLanguageItem(
    model: OcrLanguageModel,
    onSelectionChanged: (model: OcrLanguageModel, isSelected: Boolean) -> Unit,
    onDownloadPressed: (model: OcrLanguageModel) -> Unit
) {
    // Only downloaded languages can be selected, and this flag gates both the row click and which
    // control is shown.
    val isDownloaded = model.state == OcrLanguageModel.DownloadState.DOWNLOADED

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isDownloaded) {
                // The selected flag is nullable, so null counts as unselected. For example, a row
                // with selected == null sends true on tap, and one with true sends false.
                onSelectionChanged(model, model.selected != true)
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = stringResource(id = model.titleRes),
            style = AppTypography.subhead2(),
            modifier = Modifier.weight(1f)
        )

        // Keeps at least 8dp between the weighted title and the trailing control.
        Spacer(modifier = Modifier.size(8.dp))
        when (model.state) {
            OcrLanguageModel.DownloadState.DOWNLOADED -> {
                // A null selection is shown unchecked, matching the row-click rule. Taps on the
                // checkbox itself report through this handler rather than the row's.
                Checkbox(checked = model.selected == true,
                    onCheckedChange = { checked ->
                        onSelectionChanged(model, checked)
                    })
            }
            // Tapping the icon only reports the request. The row stays in this state until the
            // caller supplies a model whose state has changed.
            OcrLanguageModel.DownloadState.NOT_DOWNLOADED -> {
                IconButton(
                    onClick = { onDownloadPressed(model) }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_download_24),
                        contentDescription = stringResource(id = R.string.tap_to_download),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
            // No button is shown while downloading, so a second download cannot be started from
            // this row.
            OcrLanguageModel.DownloadState.DOWNLOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorResource(id = R.color.body),
                    strokeWidth = 2.dp
                )
            }
            // A row with no state shows only its title and cannot be clicked.
            null -> {}
        }
    }
}
