/*
 * Provides the support agent list by handing each request straight to the remote config manager,
 * with no caching or filtering here.
 */
package com.android.ilovepdf.agents

import com.android.domain.AgentProvider
import com.android.domain.defaultValues.SupportAgent
import com.android.ilovepdf.remote_config.RemoteConfigManager

class AgentsProviderImpl(private val remoteConfigManager: RemoteConfigManager) : AgentProvider {

    override fun getAgents(): List<SupportAgent> = remoteConfigManager.getAgents()
}
