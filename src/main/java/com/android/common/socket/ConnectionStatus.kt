/*
 * Four singleton states a connection can be in, so `when` checks over them can be exhaustive.
 */
package com.android.common.socket

sealed class ConnectionStatus {
    object Unknown : ConnectionStatus()
    object Disconnected : ConnectionStatus()
    object Connecting : ConnectionStatus()
    object Connected : ConnectionStatus()
}
