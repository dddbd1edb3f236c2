/*
 * Loads the scanner documents from the repository, marks a document as badged when a SCANNER badge
 * shares its documentId, and returns the list sorted by the given criteria. execute reads the
 * badges first, copies each document with showBadge set, and hands the list to orderList.
 * orderList then picks one sorting helper for each criteria case.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.ScannerDocument
import com.android.common.utils.OrderCriteria
import com.android.domain.BadgesProvider
import com.android.domain.ScannerRepository
import com.android.domain.models.Badge

internal class GetScannerDocumentsUseCaseImpl(
    private val scannerRepository: ScannerRepository,
    private val badgesProvider: BadgesProvider
) : GetScannerDocumentsUseCase {

    override suspend fun execute(orderCriteria: OrderCriteria): List<ScannerDocument> {
        // A document gets a badge when a SCANNER badge's id equals its documentId. With no
        // such badges, no document comes back badged.
        val selectedDocumentsIds =
            badgesProvider.getBadgesByType(Badge.Type.SCANNER).map { it.id }
        return scannerRepository.getDocuments().map {
            it.copy(
                showBadge = selectedDocumentsIds.contains(it.documentId)
            )
        }.let { scannerDocuments ->
            orderList(scannerDocuments, orderCriteria)
        }
    }

    /**
     * This when is used as an expression with no else branch, so it must cover every OrderCriteria
     * case, and a new criteria needs a branch here.
     */
    private fun orderList(list: List<ScannerDocument>, orderCriteria: OrderCriteria) =
        when (orderCriteria) {
            is OrderCriteria.DefaultOrder -> defaultOrder(list)

            is OrderCriteria.OrderByDate -> orderByDate(list)

            is OrderCriteria.OrderByName -> orderByName(list)

            is OrderCriteria.OrderByNameZA -> orderByNameZA(list)

            is OrderCriteria.OrderByNewest -> orderByNewest(list)

            is OrderCriteria.OrderBySizeBigger -> orderBySizeBigger(list)

            is OrderCriteria.OrderBySizeLower -> orderBySizeLower(list)
        }

    /**
     * Names are compared uppercased, so "apple" and "Banana" sort as APPLE before BANANA instead
     * of by raw character codes.
     */
    private fun orderByName(list: List<ScannerDocument>) =
        list.sortedBy { it.name.uppercase() }

    private fun orderByNameZA(list: List<ScannerDocument>) =
        list.sortedByDescending { it.name.uppercase() }

    private fun orderByDate(list: List<ScannerDocument>) =
        list.sortedBy { it.creationDate }

    private fun orderByNewest(list: List<ScannerDocument>) =
        list.sortedByDescending { it.creationDate }

    /**
     * The default order matches Z-A by name, descending on the uppercased name.
     */
    private fun defaultOrder(list: List<ScannerDocument>) =
        list.sortedWith(compareByDescending { it.name.uppercase() })

    /**
     * Size here means page count, and equal counts keep their relative order because the sort is
     * stable.
     */
    private fun orderBySizeLower(list: List<ScannerDocument>) =
        list.sortedBy { it.numOfPages }

    private fun orderBySizeBigger(list: List<ScannerDocument>) =
        list.sortedByDescending { it.numOfPages }
}
