/*
 * Gives bound clients the ToolExecutionService instance, typed as Service.
 */
package com.android.ilovepdf.service

import android.app.Service
import android.os.Binder

class ToolExecutionBinder(private val service: ToolExecutionService): Binder() {
    fun getBoundService(): Service = service
}
