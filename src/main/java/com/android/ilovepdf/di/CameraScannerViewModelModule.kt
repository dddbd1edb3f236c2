package com.android.ilovepdf.di

import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModelImpl
import com.android.ilovepdf.utils.ScannerManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/*
 * The provider of the old scanner's camera view model, which the old scanner.ScannerActivity takes; getViewModelModule
 * includes it.
 */
val cameraScannerViewModelModule = module {
    viewModel { provideScannerCameraViewModel(get()) }
}

/**
 * Calls the constructor on each call, so every call yields a new object. Whether one instance is
 * shared is settled where the provider is bound, not inside it.
 */
private fun provideScannerCameraViewModel(scannerManager: ScannerManager): CameraScannerViewModel =
    CameraScannerViewModelImpl(scannerManager)
