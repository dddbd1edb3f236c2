package com.solsatro.ilovepdfsdk.sdk.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Gives implementing classes access to the Koin container used internally by the
 * iLovePDF SDK (via [getKoin]), backed by [KoinManager.koinApplication].
 */
internal interface ILovePDFKoinComponent : KoinComponent {
    /**
     * Reads the lateinit KoinManager.koinApplication, so this throws unless KoinManager.init ran
     * first.
     */
    override fun getKoin(): Koin = KoinManager.koinApplication.koin
}
