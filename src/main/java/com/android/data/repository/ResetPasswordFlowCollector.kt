/*
 * Maps each forgot-password data result to a domain result and emits it downstream, one for every
 * upstream value.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.data.models.ForgotPasswordDataModel
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.FlowCollector

class ResetPasswordFlowCollector(private val downstream: FlowCollector<DomainResult<String>>) : FlowCollector<DataResult<ForgotPasswordDataModel>> {
    override suspend fun emit(value: DataResult<ForgotPasswordDataModel>) {
        // Errors keep their exception; on success only the model's status string is forwarded.
        downstream.emit(
            when (value) {
                is DataResult.Error -> DomainResult.Error(value.exception)
                is DataResult.Success -> DomainResult.Success(value.data.status)
            }
        )
    }
}
