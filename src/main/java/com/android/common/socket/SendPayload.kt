/*
 * Marker type for payloads carried by outgoing events; it declares no members.
 */
package com.android.common.socket

interface SendPayload
