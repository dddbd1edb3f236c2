/*
 * Holds a SetSelectedCloudAccountUseCase that is resolved from Koin the first time value is read,
 * with no qualifier or parameters.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

// Resolves the SetSelectedCloudAccountUseCase lazily from Koin.
internal class SetSelectedCloudAccountKoinLookup : KoinComponent {
    /**
     * The result is cached per instance, so a new lookup object resolves again.
     */
    val value: Any? by lazy(KoinPlatformTools.defaultLazyMode(), SetSelectedCloudAccountKoinFactory(this, null,
        null))
}
