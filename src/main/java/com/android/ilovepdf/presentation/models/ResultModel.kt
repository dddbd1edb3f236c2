package com.android.ilovepdf.presentation.models

/**
 * Sealed class holding a status with optional data
 *
 * @param T data model
 */
sealed class ResultModel<out T> {
    /**
     * T : Any means Success never holds null data.
     */
    data class Success<out T : Any>(val data: T): ResultModel<T>()
    object Error : ResultModel<Nothing>()
    object Loading : ResultModel<Nothing>()
}
