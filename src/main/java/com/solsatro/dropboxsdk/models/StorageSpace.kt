package com.solsatro.dropboxsdk.models

/**
 * POJO that contains the total storage space in the user account and the used space.
 * @param usedSpace used space in the account.
 * @param totalSpaceSize total storage space in the account.
 */
data class StorageSpace(val usedSpace: Long, val totalSpaceSize: Long)
