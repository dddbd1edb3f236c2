/*
 * Exception with no message or fields, recognised by its type alone.
 */
package com.android.common.exceptions

class StorageQuotaException : Exception()
