/*
 * Exposes a Preferences flow as a flow of OrderCriteria; nothing runs until collect is called,
 * which then collects upstream through a fresh OrderCriteriaMapCollector bound to that caller's
 * collector.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import com.android.common.utils.OrderCriteria

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderCriteriaMapFlow(
    private val upstream: Flow<Preferences>,
    private val settingsManager: SettingsManagerImpl
) : Flow<OrderCriteria> {
    override suspend fun collect(collector: FlowCollector<OrderCriteria>) {
        upstream.collect(OrderCriteriaMapCollector(collector, settingsManager))
    }
}
