/*
 * Streams tool usage limits. A premium user gets one fixed model and the flow completes. Anyone
 * else gets allowance and count pairs. execute reads the local user once, then zips the settings
 * stream with the tool count stream, and getToolUses maps each pair.
 */
package com.android.domain.usecases

import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.SettingsDomainModel
import com.android.domain.models.ToolUsesDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip

class GetToolUsesLimitUseCaseImpl(
    private val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository
) : GetToolUsesLimitUseCase {

    override suspend fun execute(): Flow<ToolUsesDomainModel> {
        return flow {
            // Only the first emitted user is read, so later premium changes don't affect this
            // flow; a null user means not premium.
            val user = userRepository.getLocalUserFlow().first()
            if (user?.premium == true) {
                emit(
                    ToolUsesDomainModel(
                        maxUses = 5,
                        timesUsed = -1
                    )
                )
                return@flow
            }

            val settingsFlow = settingsRepository.getSettings()
            val usesFlow = settingsRepository.getToolUsesCount()

            // Each emission needs a new value from both streams; the result ends when either
            // source ends.
            settingsFlow.zip(usesFlow) { result, usesCount ->
                getToolUses(result, usesCount)
            }.collect {
                emit(it)
            }
        }
    }

    private fun getToolUses(
        settingsResult: DomainResult<SettingsDomainModel>,
        usesCount: Int
    ): ToolUsesDomainModel {
        // On a settings error the allowance defaults to 5; a Success with toolUses.usesByTime 8
        // and a count of 2 yields (8, 2).
        val usesByTimeAllowed = when (settingsResult) {
            is DomainResult.Error -> 5
            is DomainResult.Success -> settingsResult.data.toolUses.usesByTime
        }
        val usesByTimeMade = usesCount

        return ToolUsesDomainModel(usesByTimeAllowed, usesByTimeMade)
    }
}
