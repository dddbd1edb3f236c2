/*
 * Marker type for payloads carried by incoming events; it declares no members.
 */
package com.android.common.socket

interface ReceivePayload
