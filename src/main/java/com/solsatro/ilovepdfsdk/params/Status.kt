package com.solsatro.ilovepdfsdk.params

/**
 * These are the task statuses.
 */
enum class Status {
    /**
     * Listed in the order a task moves through, from creation to download.
     */
    STARTED,
    UPLOADING,
    UPLOADED,
    PROCESSING,
    PROCESSED,
    DOWNLOADING,
    DOWNLOADED
}
