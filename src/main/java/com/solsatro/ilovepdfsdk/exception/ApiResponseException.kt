package com.solsatro.ilovepdfsdk.exception

import java.io.IOException

/**
 * An Exception thrown by a non successful API request
 *
 * @property parameters Parameters in the Response Body, and the possible Corresponding Error
 */
class ApiResponseException(
    val errorType: String,
    val parameters: List<ApiErrorParameter>,
    message: String
) : IOException(message)
