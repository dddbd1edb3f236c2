/*
 * Error payload with a type string and optional params, plus known type values in Type.
 */
package com.solsatro.ilovepdfsdk.api.models

data class ErrorBody(
    val type: String,
    val param: List<ErrorParam>? = emptyList()
) {
    enum class Type(val errorType: String) {
        PROCESSING_ERROR("ProcessingError"),
    }
}
