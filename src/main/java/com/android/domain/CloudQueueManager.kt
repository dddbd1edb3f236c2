/*
 * Declares suspending add, remove and read-all operations over a list of CloudQueue entries.
 */
package com.android.domain

import com.android.domain.models.CloudQueue

interface CloudQueueManager {

    suspend fun storeToCloudQueue(cloudQueue: CloudQueue)

    suspend fun removeFromQueue(cloudQueue: CloudQueue)

    suspend fun getCloudQueue(): List<CloudQueue>
}
