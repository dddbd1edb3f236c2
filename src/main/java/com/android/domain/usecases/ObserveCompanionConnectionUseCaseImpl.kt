/*
 * Relays the repository's connection-status flow and, on each Connected status, sends a subscribe
 * event through the same repository before that status reaches the collector. The subscribe
 * payload combines the injected channel ID with device details from the device info provider. It
 * also carries the user's name, but only for a registered user read from the user use case.
 * Nothing runs until the returned flow is collected, and every Connected emission sends a fresh
 * subscribe.
 */
package com.android.domain.usecases

import com.android.common.socket.ConnectionStatus
import com.android.common.socket.EventToSend
import com.android.common.socket.EventToSendType
import com.android.common.socket.SubscribeInfo
import com.android.common.socket.SubscribePayload
import com.android.domain.CompanionRepository
import com.android.domain.DeviceInfoProvider
import com.android.domain.models.DomainResult
import com.android.domain.models.UserType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach

/**
 * Default implementation for the [ObserveCompanionConnectionUseCase]
 */
class ObserveCompanionConnectionUseCaseImpl(
    private val getUserUseCase: GetUserUseCase,
    private val companionRepository: CompanionRepository,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val channelID: String
) : ObserveCompanionConnectionUseCase {
    override suspend fun execute(): Flow<ConnectionStatus> {
        return companionRepository.observeConnectionStatus()
            .onEach { sendSubscribeEventIfConnected(it) }
    }

    private suspend fun sendSubscribeEventIfConnected(status: ConnectionStatus) {
        // Other statuses pass downstream without sending anything.
        if (status !is ConnectionStatus.Connected) {
            return
        }
        val eventToSend = getSubscribeEvent()
        companionRepository.sendEvent(eventToSend)
    }

    private suspend fun getSubscribeEvent(): EventToSend {
        val deviceInfo = deviceInfoProvider.getDeviceInfo()
        // For brand B and model M the label is "B - M".
        val device = "${deviceInfo.brand} - ${deviceInfo.model}"
        val username = getUsername()

        val payload = SubscribePayload(
            channelID,
            deviceInfo.deviceId,
            deviceInfo.platform,
            SubscribeInfo(username, device)
        )

        return EventToSend(EventToSendType.SUBSCRIBE, payload)
    }

    private suspend fun getUsername(): String? {
        // Only the first user emission is read; a user flow that completes empty gives a null
        // username.
        val result = getUserUseCase.execute().firstOrNull() ?: return null
        if (result is DomainResult.Success && result.data.userType is UserType.Registered) {
            return result.data.name
        } else {
            return null
        }
    }
}
