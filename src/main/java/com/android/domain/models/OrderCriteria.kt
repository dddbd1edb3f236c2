/*
 * Sealed set of five singleton ordering choices, so a `when` over OrderCriteria can be exhaustive
 * without an else branch.
 */
package com.android.domain.models

sealed class OrderCriteria {
    object OrderByName : OrderCriteria()
    object OrderByNameZA : OrderCriteria()
    object OrderByDate : OrderCriteria()
    object OrderByNewest : OrderCriteria()
    object DefaultOrder : OrderCriteria()
}
