/*
 * Pairs one ordering with the selected filters; the defaults keep every item.
 */
package com.android.common.utils

data class FileManagerFilter(
    val orderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
    val fileFilter: List<FileFilter> = listOf(FileFilter.All)

)
