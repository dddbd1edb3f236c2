/*
 * Pairs a usesByTime count with an expiration value stored as a Long.
 */
package com.android.domain.models

data class LimitsDomainModel(
    val usesByTime: Int,
    val expiration: Long
)
