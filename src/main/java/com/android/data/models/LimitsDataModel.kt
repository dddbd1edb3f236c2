/*
 * Pairs an integer usesByTime count with a Long expiration value.
 */
package com.android.data.models

data class LimitsDataModel (
    val usesByTime: Int,
    val expiration: Long
)
