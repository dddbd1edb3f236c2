/*
 * Four queue states; ordinal order follows the declaration, with NOT_STARTED first and COMPLETED
 * last.
 */
package com.android.domain.models

enum class QueueStatus {
    NOT_STARTED,
    WORKING,
    ERROR,
    COMPLETED
}
