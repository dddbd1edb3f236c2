/*
 * Takes Preferences snapshots and forwards each one downstream as an OrderCriteria, obtained by
 * calling getOrder on the snapshot with settingsManager as receiver scope.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import com.android.common.utils.OrderCriteria

import kotlinx.coroutines.flow.FlowCollector

class OrderCriteriaMapCollector(
    private val downstream: FlowCollector<OrderCriteria>,
    private val settingsManager: SettingsManagerImpl
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        return downstream.emit(with(settingsManager) { value.getOrder() })
    }
}
