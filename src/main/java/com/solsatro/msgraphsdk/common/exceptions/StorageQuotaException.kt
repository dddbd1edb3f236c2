/*
 * Exception type for storage quota problems that carries only a message.
 */
package com.solsatro.msgraphsdk.common.exceptions

class StorageQuotaException(message: String): Exception(message)
