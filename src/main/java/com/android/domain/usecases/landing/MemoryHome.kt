/*
 * Process-wide holder for the last saved home block list, returning null before any save or after
 * clear.
 */
package com.android.domain.usecases.landing

import com.android.common.blocks.block_response.Block

object MemoryHome {

    private var currentHome: List<Block>? = null

    fun saveCurrentHome(list: List<Block>) {
        currentHome = list
    }

    fun getCurrentHome() = currentHome

    fun clear() {
        currentHome = null
    }

}
