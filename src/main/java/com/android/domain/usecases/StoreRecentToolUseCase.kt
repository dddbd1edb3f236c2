/*
 * Declares a suspending execute that takes a tool name and returns nothing.
 */
package com.android.domain.usecases

interface StoreRecentToolUseCase {
    suspend fun execute(toolName: String)
}
