/*
 * Contract for fetching the NPS poll to show, or null when none applies.
 */
package com.android.domain.usecases.polls

import com.android.common.models.polls.Poll

interface GetNpsPollUseCase {

    suspend fun execute(avoidHidden: Boolean): Poll?
}
