/*
 * Models a scanner step's state: in progress, finished with data, or failed.
 */
package com.android.ilovepdf.utils

sealed class ScannerResult<out T> {
    object Processing : ScannerResult<Nothing>()
    data class Finish<T : Any>(val data: T) : ScannerResult<T>()
    object Error : ScannerResult<Nothing>()
}
