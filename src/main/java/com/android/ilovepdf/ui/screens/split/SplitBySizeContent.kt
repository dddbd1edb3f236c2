/*
 * Renders the split-by-size screen for a PDF and turns the user's typed size, or a computed
 * default, into a part size in kilobytes. That size goes to onSplitClicked together with the
 * compression flag. The composable keeps no state of its own: every value comes from
 * SplitBySizeUiState and the two size figures, and every user action goes out through a callback.
 * The caller therefore has to update uiState before unit changes, dialog visibility or the
 * compression switch show on screen. Unit handling compares uiState.selectedUnit with the
 * localized MB label string, so any other value is treated as KB.
 */
package com.android.ilovepdf.ui.screens.split

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.ILovePDFPrimaryButton
import com.android.ilovepdf.ui.components.commons.InfoBox
import com.android.ilovepdf.ui.components.commons.SingleChoiceSegmentedButton
import com.android.ilovepdf.ui.components.commons.SpacerLine
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.components.tools.splitBySize.SplitBySizeDialog
import com.android.ilovepdf.ui.model.FileSizeUnit
import com.android.ilovepdf.ui.model.SplitBySizeUiState
import com.android.ilovepdf.utils.SplitUtils
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt

@Composable
fun SplitBySizeContent(
    uiState: SplitBySizeUiState,
    originalSizeInKb: Int,
    totalPages: Int,
    onBackPressed: () -> Unit,
    onInputClick: () -> Unit,
    onSplitClicked: (Int, Boolean) -> Unit,
    onUnitSelected: (String) -> Unit,
    onCompressionToggle: () -> Unit,
    onDialogConfirm: (String) -> Unit,
    onDialogDismiss: () -> Unit
) {
    val typography = ILovePDFTypography.current

    // Logic tính toán min split size
    val parsed = uiState.inputValue.toDoubleOrNull()
    val minSplitSize = parsed ?: SplitUtils.getMinSplitSize(originalSizeInKb, totalPages, uiState.selectedUnit, stringResource(FileSizeUnit.UnitMb.labelRes))

    // Caps the chosen size at the whole file so that a part is never larger than the original. In
    // MB with originalSizeInKb 3000 and input 5, 5 * 1024 = 5120 exceeds 3000, so the value
    // becomes 3000 / 1024.0 = 2.9296875. In KB an input of 4000 becomes 3000.0. Zero or negative
    // values pass through unchanged and later disable the button and hide the info box.
    val finalMinSplitSizeInUnit = if (uiState.selectedUnit == stringResource(FileSizeUnit.UnitMb.labelRes)) {
        if (minSplitSize * 1024 > originalSizeInKb) originalSizeInKb / 1024.0 else minSplitSize
    } else {
        if (minSplitSize > originalSizeInKb) originalSizeInKb.toDouble() else minSplitSize
    }

    // Converts to kilobytes for onSplitClicked, so 2.5 MB becomes 2560.0, while a KB value is used
    // as is.
    val splitSizeInKb = if (uiState.selectedUnit == stringResource(FileSizeUnit.UnitMb.labelRes)) {
        finalMinSplitSizeInUnit * 1024
    } else finalMinSplitSizeInUnit

    // Truncates rather than rounds to two decimals, and Locale.ROOT keeps a dot separator in every
    // locale. For 3000 KB: 2.9296875 * 100 = 292.96875, floored to 292, divided by 100 and shown
    // as "2.92".
    val originalSizeDisplay = if (uiState.selectedUnit == stringResource(FileSizeUnit.UnitMb.labelRes)) {
        "%.2f".format(Locale.ROOT, floor((originalSizeInKb / 1024.0) * 100) / 100.0)
    } else originalSizeInKb.toString()

    Scaffold(
        topBar = { SimpleToolbar(stringResource(R.string.split_by_size_title), onBackPressed) },
        bottomBar = {
            ILovePDFPrimaryButton(R.string.split_pdf, onClick = remember(finalMinSplitSizeInUnit, onSplitClicked, splitSizeInKb, uiState) {
                {
                    // The click lambda is remembered with the size, the callback and uiState as
                    // keys, so it is rebuilt when any of them changes and never sends an old size
                    // or compression flag. The enabled check only tests for a value above zero. A
                    // size under 0.5 KB, such as 0.4, leaves the button enabled but rounds to 0
                    // here, so the click sends nothing.
                    if (splitSizeInKb.roundToInt() > 0) {
                        onSplitClicked(splitSizeInKb.roundToInt(), uiState.allowCompression)
                    }
                }
            }, enabled = finalMinSplitSizeInUnit > 0, modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .navigationBarsPadding())
        }
    ) { padding ->
        if (uiState.showDialog) {
            // Drawn inside the Scaffold content, ahead of the Column, whenever uiState.showDialog
            // is true. It receives the current raw input, the unit and the file figures, and
            // onDialogConfirm gets a string back.
            SplitBySizeDialog(uiState.inputValue, onDialogConfirm, onDialogDismiss, originalSizeInKb, uiState.selectedUnit, totalPages)
        }

        Column(modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(24.dp))

            Text(stringResource(R.string.total_pages, totalPages), style = typography.title.medium.emphasized)
            Spacer(Modifier.height(16.dp))
            val originalSizeText = stringResource(R.string.split_by_size_original_size)
            // The unit label comes from selectedUnit, so this line follows the segmented choice
            // below.
            Text("$originalSizeText $originalSizeDisplay ${uiState.selectedUnit}", style = typography.title.medium.emphasized)

            Spacer(Modifier.height(8.dp))
            SpacerLine()
            Spacer(Modifier.height(8.dp))

            Text(stringResource(R.string.split_by_size_max_size), style = typography.title.medium.emphasized)
            Spacer(Modifier.height(16.dp))

            // The whole block, not just the value text, is the tap target for onInputClick.
            Column(modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onInputClick) { { onInputClick() } })
                .padding(vertical = 8.dp)) {
                Text(stringResource(R.string.size), style = typography.title.medium.emphasized)
                Spacer(Modifier.height(8.dp))
                // Nếu người dùng chưa nhập gì, hiển thị gợi ý từ min split size
                val size = if (uiState.inputValue.isBlank()) {
                    SplitUtils.getFormattedMinSplitSize(
                        originalSizeInKb,
                        totalPages,
                        uiState.selectedUnit,
                        stringResource(FileSizeUnit.UnitMb.labelRes)
                    )
                } else {
                    uiState.inputValue
                }
                Text(size, color = colorResource(R.color.grey_8), fontSize = 16.sp)
            }

            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.split_by_size_size_compression), style = typography.title.medium.emphasized)
            Spacer(Modifier.height(16.dp))
            // Offers the KB and MB labels. onUnitSelected receives the chosen label string, and
            // the MB comparisons throughout this function depend on that exact string.
            SingleChoiceSegmentedButton(
                options = listOf(stringResource(FileSizeUnit.UnitKb.labelRes), stringResource(FileSizeUnit.UnitMb.labelRes)),
                selectedOption = uiState.selectedUnit,
                onOptionSelected = onUnitSelected,
                selectedTextColor = colorResource(R.color.text_primary),
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(16.dp))
            SpacerLine()

            // Tapping anywhere on the row toggles compression, in the same way as the switch
            // itself.
            Row(modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onCompressionToggle) { { onCompressionToggle() } })
                .padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.split_by_size_allow_compression),
                    color = colorResource(R.color.title_text_color),
                    fontSize = 16.sp,
                    overflow =TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp)
                )
                // The switch ignores the checked value it is given and only calls
                // onCompressionToggle, so its position changes only once the caller flips
                // uiState.allowCompression.
                Switch(
                    checked = uiState.allowCompression,
                    onCheckedChange = remember(onCompressionToggle) { { _ -> onCompressionToggle() } },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = colorResource(R.color.switch_enable),
                        checkedTrackColor = colorResource(R.color.switch_enable_bg),
                        uncheckedThumbColor = colorResource(R.color.switch_disable),
                        uncheckedTrackColor = colorResource(R.color.switch_disable_bg),
                        uncheckedBorderColor = colorResource(R.color.switch_disable_border),
                    ),
                    thumbContent = if (uiState.allowCompression) {
                        {
                            // Custom check icon shown inside the thumb when it's on
                            Icon(
                                painterResource(R.drawable.ic_check),
                                contentDescription = null,
                                modifier = Modifier.size(SwitchDefaults.IconSize),
                            )
                        }
                    } else {
                        null
                    }
                )
            }

            Spacer(Modifier.height(24.dp))

            // Info Box
            if (finalMinSplitSizeInUnit > 0) {
                // Shown only for a positive size. The headline number is rounded, so 2.9296875 MB
                // shows as 3.
                val previewVal = finalMinSplitSizeInUnit.roundToInt()

                val isMb = uiState.selectedUnit == stringResource(FileSizeUnit.UnitMb.labelRes)
                // Only MB values with a fractional part get the exact figure appended, giving "MB
                // (~2.93)". This uses ordinary rounding, unlike the floored original size above,
                // which shows 2.92 for the same file.
                val exactValue = if (isMb && finalMinSplitSizeInUnit % 1.0 != 0.0) {
                    " (~${String.format(Locale.ROOT, "%.2f", finalMinSplitSizeInUnit)})"
                } else {
                    ""
                }
                // In KB only the label is used, so 1500.6 KB yields previewVal 1501 with the KB
                // label and no exact figure.
                val unitText = if (isMb) "${uiState.selectedUnit}$exactValue" else uiState.selectedUnit
                // The rounded value and the unit text fill the two arguments of the
                // split_by_size_split_info format string.
                val infoText = stringResource(id = R.string.split_by_size_split_info, previewVal, unitText)

                InfoBox(infoText)
            }
        }
    }
}
