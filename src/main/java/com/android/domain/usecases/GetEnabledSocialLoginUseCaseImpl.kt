/*
 * Passes AppManager's enabled social login list straight through, with no filtering or reordering.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

class GetEnabledSocialLoginUseCaseImpl (
    private val appManager: AppManager
) : GetEnabledSocialLoginUseCase {

    override suspend fun execute(): List<String> {
        return appManager.getEnabledSocialLogins()
    }
}
