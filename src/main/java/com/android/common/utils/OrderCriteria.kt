/*
 * A closed set of seven sort orders, so the when in orderList covers every case without an else
 * branch.
 */
package com.android.common.utils

sealed class OrderCriteria {
    object DefaultOrder : OrderCriteria()
    object OrderBySizeLower : OrderCriteria()
    object OrderBySizeBigger : OrderCriteria()
    object OrderByName : OrderCriteria()
    object OrderByNameZA : OrderCriteria()
    object OrderByDate : OrderCriteria()
    object OrderByNewest : OrderCriteria()
}
