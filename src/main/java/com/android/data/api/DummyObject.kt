package com.android.data.api

/**
 * A plain text message received over the companion socket.
 */
data class DummyObject(
    val text: String
)
