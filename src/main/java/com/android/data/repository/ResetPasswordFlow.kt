/*
 * Maps forgot-password data results to domain results and emits each one downstream, one for every
 * upstream value.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.data.models.ForgotPasswordDataModel
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResetPasswordFlow(
    private val upstream: Flow<DataResult<ForgotPasswordDataModel>>) : Flow<DomainResult<String>> {
    override suspend fun collect(collector: FlowCollector<DomainResult<String>>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(
            ResetPasswordFlowCollector(downstream = collector))
    }
}
