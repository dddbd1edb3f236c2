/*
 * Stores an OrderCriteria as an integer under ORDER_CRITERIA in the preferences being edited.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.MutablePreferences

import com.android.common.utils.OrderCriteria

class SetOrderCriteriaEdit(
    private val criteria: OrderCriteria
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Unlisted criteria fall to 0 and 3 is never written; for example OrderBySizeBigger stores
        // 6.
        preferences[SettingsManagerImpl.ORDER_CRITERIA] = when (criteria) {
            OrderCriteria.OrderByDate -> 1
            OrderCriteria.OrderByNameZA -> 2
            OrderCriteria.OrderByNewest -> 4
            OrderCriteria.OrderBySizeBigger -> 6
            OrderCriteria.OrderBySizeLower -> 5
            else -> 0
        }
    }

}
