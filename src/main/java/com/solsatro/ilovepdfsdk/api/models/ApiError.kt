/*
 * Holds a failed response's ErrorBody under its error field.
 */
package com.solsatro.ilovepdfsdk.api.models

data class ApiError(val error: ErrorBody)
