/*
 * Decides whether a failure is a password problem. It matches either a password-needed exception
 * or an API response error of the processing type that lists a wrong-password parameter.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

import com.solsatro.ilovepdfsdk.exception.ApiResponseException
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import kotlin.sequences.generateSequence

private const val PROCESSING_ERROR = "ProcessingError"
private const val WRONG_PASSWORD = "WrongPassword"

// Walks the cause chain looking for a password-related failure.
internal fun Exception.isPasswordNeeded(): Boolean {
    // The sequence ends at the first null cause, and any stops at the first matching throwable.
    return generateSequence<Throwable>(this) { it.cause }
        .any { throwable ->
            throwable is PasswordNeededException ||
                (
                    throwable is ApiResponseException &&
                        throwable.errorType == PROCESSING_ERROR &&
                        throwable.parameters.any { it.error == WRONG_PASSWORD }
                )
        }
}
