package com.solsatro.ilovepdfsdk.exception

/**
 * A Parameter returned by the Server Inside of the ApiResponseException
 */
data class ApiErrorParameter(
    val serverFilename: String?,
    val error: String
)
