/*
 * Registers, through Koin, one shared ExperimentManager built from an ExperimentProvider that the
 * container resolves.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.di

import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentManager
import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentManagerImpl
import com.mobile.ilovepdf.ilovepdfexperiments.ExperimentProvider
import org.koin.dsl.module

val experimentsModule = module {
    // Built once, on first request; get() pulls the ExperimentProvider from the container.
    single<ExperimentManager> { provideExperimentManager(get()) }
}

private fun provideExperimentManager(experimentProvider: ExperimentProvider): ExperimentManager {
    return ExperimentManagerImpl(experimentProvider)
}
