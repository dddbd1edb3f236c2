package com.android.common.billing

/**
 * The outcome of a purchase flow. [PurchaseDone.purchases] holds the store's purchases mapped to
 * the domain model, which this layer does not know.
 */
sealed class PurchaseEvent {

    data class PurchaseDone(
        val store: Store,
        val purchases: List<Any>
    ) : PurchaseEvent()

    data class PurchaseCanceled(
        val reason: CancelReason
    ) : PurchaseEvent() {
        enum class CancelReason {
            CANCEL, NETWORK_ERROR, DEVELOPER_ERROR, ERROR, PRODUCT_OWNED, UNKNOWN
        }
    }
}
