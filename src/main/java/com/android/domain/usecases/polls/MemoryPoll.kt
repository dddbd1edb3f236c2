package com.android.domain.usecases.polls

import com.android.common.models.polls.Poll

/**
 * Single shared slot holding the last loaded poll, which the poll use cases read, set and clear.
 */
object MemoryPoll {
    private var memoryPoll: Poll? = null

    fun getPoll(): Poll? = memoryPoll

    fun setMemoryPoll(poll: Poll) {
        memoryPoll = poll
    }

    fun clear() {
        memoryPoll = null
    }
}
