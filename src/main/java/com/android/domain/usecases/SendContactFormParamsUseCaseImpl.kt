/*
 * Sends a contact form built from the caller's params, the device info and a weighted-random
 * support agent, at most once per 24 hours. execute first reads the stored last-sent time from the
 * session manager and, if a day has not passed, emits success without sending anything. Otherwise
 * it builds the domain model and passes on the repository's result flow, recording the send time
 * whenever a success goes through.
 */
package com.android.domain.usecases

import com.android.common.utils.DateUtils
import com.android.domain.AgentProvider
import com.android.domain.DeviceInfoProvider
import com.android.domain.SessionManager
import com.android.domain.SettingsRepository
import com.android.domain.models.ContactFormDomainModel
import com.android.domain.models.ContactFormParams
import com.android.domain.models.DeviceInfo
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.Date
import java.util.Random
import java.util.TreeMap

class SendContactFormParamsUseCaseImpl(
    private val settingsRepository: SettingsRepository,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val sessionManager: SessionManager,
    private val agentProvider: AgentProvider
): SendContactFormParamsUseCase {
    override suspend fun execute(params: ContactFormParams): Flow<DomainResult<Unit>> {

        if (shouldIgnoreMessage()) {
            // A throttled message is reported as success without calling the repository.
            return flow {emit(DomainResult.Success(Unit))}
        }
        val deviceInfo = deviceInfoProvider.getDeviceInfo()
        val paramsToSend = getParamsToSend(deviceInfo, params)
        return settingsRepository.sendContactForm(paramsToSend).map {
            if (it is DomainResult.Success) {
                // The time is stored inside map, so it happens only when the flow is collected and
                // a Success passes through.
                storeLastTimeMessageWasSent(it)
            }
            return@map it
        }
    }

    private suspend fun shouldIgnoreMessage(): Boolean {
        val lastTimeMessageWasSent = sessionManager.getContactFormSentTime()
        val lastTimeMessageWasSent2 = Date(lastTimeMessageWasSent)
        // 24 hours is 86,400,000 milliseconds.
        val millisecondsInADay: Long = 24 * 60 * 60 * 1000
        // Here we check that the message was not sent in the last 24 hours
        val addedTime = DateUtils.addTime(lastTimeMessageWasSent2, millisecondsInADay)
        // For example, a form last sent 3 hours ago gives a time 21 hours ahead, which is not yet
        // expired, so the message is ignored.
        return !DateUtils.isExpired(addedTime)
    }

    /**
     * Returns its input unchanged, and never looks at the result's value.
     */
    internal suspend fun storeLastTimeMessageWasSent(result: DomainResult<Unit>): DomainResult<Unit> {
        sessionManager.storeContactFormSentTime()
        return result
    }

    private suspend fun getParamsToSend(deviceInfo: DeviceInfo, params: ContactFormParams): ContactFormDomainModel {
        return ContactFormDomainModel(
            id = params.id,
            name = params.name,
            description = params.description,
            subject = params.subject.subject,
            email = params.email,
            priority = params.priority.priority,
            brand = deviceInfo.brand,
            model = deviceInfo.model,
            osVersion = deviceInfo.osVersion,
            appVersion = deviceInfo.appVersion,
            agentId = getAssignedAgent(),
            country = deviceInfo.country,
            logFile = params.logFile
        )
    }

    private suspend fun getAssignedAgent(): String {
        val supportAgentList = agentProvider.getAgents()
        var cumulativeProbability = 0.0
        // Each key is the running sum of probabilities up to that agent. With weights 0.2, 0.5 and
        // 0.3, the keys are 0.2, 0.7 and 1.0.
        val cumulativeProbabilityMap = TreeMap<Double, String>()
        for (agent in supportAgentList) {
            // An agent with probability 0 would get the same key as the one before it, so it is
            // not added to the map.
            if (agent.probability == 0.0) continue
            cumulativeProbability += agent.probability
            cumulativeProbabilityMap[cumulativeProbability] = agent.id
        }
        // Generate a random number between 0 and 1
        val randomNumber = Random().nextDouble()
        // Takes the smallest key at or above the random number. With the keys above, 0.45 maps to
        // 0.7, the second agent.
        val chosenId = cumulativeProbabilityMap.ceilingEntry(randomNumber).value
        // This lookup only feeds the debug message. If several agents share the id, the first one
        // is used.
        val chosenAgent = supportAgentList.firstOrNull{ it.id == chosenId }
        sessionManager.makeDebugFeedback("The chosen agent is ${chosenAgent?.agent}")
        return chosenId!!
    }
}
