/*
 * Renders a list through a caller-supplied composable, either all at once in a column or lazily in
 * a LazyColumn. The eager version reads the device type from a composition local: on tablets it
 * shows two items per row, otherwise one per row.
 */
package com.android.ilovepdf.ui.components.lists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.utils.DeviceType

@Composable
fun <T> DynamicList(
    list: List<T>,
    content: @Composable (T) -> Unit
) {
    val deviceUtils = LocalDeviceUtils.current
    // With no device utils provided, the layout falls back to the single-column mobile case.
    val deviceType = deviceUtils?.getDeviceType() ?: DeviceType.Mobile
    if (deviceType == DeviceType.VerticalTablet || deviceType == DeviceType.HorizontalTablet) {
        // Pairs items into rows, e.g. five items become [a,b], [c,d], [e].
        val chunkedList: List<List<T>> = list.chunked(2)
        Column(modifier = Modifier.fillMaxWidth()) {
            for (row in chunkedList) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    for (item in row) {
                        Box(modifier = Modifier.weight(1f).padding(8.dp)) {
                            content(item)
                        }
                    }
                    // A trailing single item gets an equal-weight spacer, so it keeps half the
                    // width instead of stretching across the row.
                    if (row.size == 1) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    } else {
        Column(modifier = Modifier.fillMaxWidth()) {
            for (item in list) {
                content(item)
            }
        }
    }
}

@Composable
fun <T> DynamicVerticalLazyList(
    modifier: Modifier,
    list: List<T>,
    content: @Composable (T) -> Unit
) {
    LazyColumn(modifier = modifier) {
        // Items are addressed by index without keys, so only visible positions are composed.
        items(list.size) { index ->
            content(list[index])
        }
    }
}
