/*
 * Carries one analytics event as strings; value, referrer and extra default to null.
 */
package com.mobile.ilovepdfanalytics.sender

data class Event(
    val type: String,
    val category: String,
    val action: String,
    val screen: String,
    val value: String? = null,
    val referrer: String? = null,
    val extra: String? = null
)
