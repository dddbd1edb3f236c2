/*
 * Sorts and filters lists of FileItem. orderAndFilter first narrows the list with the set-based
 * filterList, then passes the result to orderList, which picks one private sorter based on the
 * OrderCriteria. Every sorter puts folders before files and then applies its own key. sortedWith
 * is stable, so items with equal keys keep their input order.
 */
package com.android.common.utils

import com.android.common.file_manager.FileItem

fun orderList(list: List<FileItem>, orderCriteria: OrderCriteria): List<FileItem> = when (orderCriteria) {
    OrderCriteria.DefaultOrder -> list.defaultOrder()
    OrderCriteria.OrderByDate -> list.orderByDate()
    OrderCriteria.OrderByName -> list.orderByName()
    OrderCriteria.OrderByNameZA -> list.orderByNameZA()
    OrderCriteria.OrderByNewest -> list.orderByNewest()
    OrderCriteria.OrderBySizeBigger -> list.orderBySizeBigger()
    OrderCriteria.OrderBySizeLower -> list.orderBySizeLower()
}

private fun List<FileItem>.orderByName() = orderByNaturalName(ascending = true)

private fun List<FileItem>.orderByNameZA() = orderByNaturalName(ascending = false)

/**
 * compareBy on !isFolder puts folders first because false sorts before true; the other sorters
 * reuse this first key.
 */
private fun List<FileItem>.orderByDate(): List<FileItem> {
    return sortedWith(
        compareBy<FileItem> { !it.isFolder }
            .thenBy { it.creationDate }
    )
}

private fun List<FileItem>.orderByNewest(): List<FileItem> {
    return sortedWith(
        compareBy<FileItem> { !it.isFolder }
            .thenByDescending { it.creationDate }
    )
}

/**
 * Plain uppercase string order, not natural order: "B10" sorts before "b2" because '1' is less
 * than '2'.
 */
private fun List<FileItem>.defaultOrder(): List<FileItem> {
    return sortedWith(
        compareBy<FileItem> { !it.isFolder }
            .thenBy { it.name.uppercase() }
    )
}

private fun List<FileItem>.orderBySizeLower(): List<FileItem> {
    return sortedWith(
        compareBy<FileItem> { !it.isFolder }
            .thenBy { it.size }
    )
}

private fun List<FileItem>.orderBySizeBigger(): List<FileItem> {
    return sortedWith(
        compareBy<FileItem> { !it.isFolder }
            .thenByDescending { it.size }
    )
}

private fun List<FileItem>.orderByNaturalName(ascending: Boolean): List<FileItem> {
    return sortedWith(
        Comparator { o1, o2 ->
            if (o1.isFolder && !o2.isFolder) return@Comparator -1
            if (!o1.isFolder && o2.isFolder) return@Comparator 1

            val result = NaturalOrderComparator.compare(o1.name, o2.name)
            // Only the name result is negated, so folders stay first in Z-A order too, because the
            // folder checks above return before this line.
            if (ascending) result else -result
        },
    )
}

/**
 * Converting to a set drops duplicate filters and selects the set overload of filterList; an empty
 * filter list keeps every item.
 */
fun List<FileItem>.orderAndFilter(fileManagerFilter: FileManagerFilter): List<FileItem> =
    orderList(filterList(this, fileManagerFilter.fileFilter.toSet()), fileManagerFilter.orderCriteria)

/**
 * Single-filter variant; unlike matches below, its predicates do not exclude folders.
 */
fun filterList(list: List<FileItem>, filter: FileFilter): List<FileItem> = when (filter) {
    FileFilter.All -> list
    FileFilter.Documents -> list.filterByDocuments()
    FileFilter.Folders -> list.fileFilterByFolders()
    FileFilter.Image -> list.fileFilterByImage()
    FileFilter.PDF -> list.fileFilterByPdf()
}

private fun List<FileItem>.filterByDocuments(): List<FileItem> = filter { it.isOffice() }

private fun List<FileItem>.fileFilterByFolders(): List<FileItem> = filter { it.isFolder }

private fun List<FileItem>.fileFilterByImage(): List<FileItem> = filter { it.isImage() }

private fun List<FileItem>.fileFilterByPdf(): List<FileItem> = filter { it.isPdf() }

fun filterList(list: List<FileItem>, filters: Set<FileFilter>): List<FileItem> {
    // No filter or "All" selected: keep every item
    if (filters.isEmpty() || filters.contains(FileFilter.All)) return list
    // Filters combine as a union: with {PDF, Image}, an item is kept if it is a PDF or an image.
    return list.filter { item -> filters.any { item.matches(it) } }
}

private fun FileItem.matches(filter: FileFilter): Boolean = when (filter) {
    FileFilter.All -> true
    FileFilter.Folders -> isFolder
    FileFilter.PDF -> !isFolder && isPdf()
    FileFilter.Image -> !isFolder && isImage()
    // An office item that is also a PDF or an image is not counted as a document.
    FileFilter.Documents -> !isFolder && !isPdf() && !isImage() && isOffice()
}
