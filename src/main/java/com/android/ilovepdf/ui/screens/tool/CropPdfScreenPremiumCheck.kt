/*
 * Looks up premium status and stores it in a Compose state that the screen can read.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.runtime.MutableState
import com.android.domain.usecases.GetIsPremiumUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CropPdfScreenPremiumCheck(
    private val getIsPremiumUseCase: GetIsPremiumUseCase,
    private val isPremiumUser: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The use case runs on Dispatchers.IO. The state is written after withContext returns,
        // back on the caller's dispatcher.
        val isPremium = withContext(Dispatchers.IO) {
            getIsPremiumUseCase.execute()
        }
        isPremiumUser.value = isPremium
    }
}
