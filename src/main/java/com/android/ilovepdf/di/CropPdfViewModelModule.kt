package com.android.ilovepdf.di

import android.content.Context
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfPreviewRenderer
import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModelImpl
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ScannerManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/*
 * The providers of the two view models that don't compile yet (CropPdfViewModelImpl mixes two versions;
 * CameraScannerViewModelImpl is the old scanner's copy), moved out of PresentationModule so that the rest of it
 * builds. This file is left out of the build with them; AppKoinModules can add cropPdfViewModelModule once
 * they compile.
 */
val cropPdfViewModelModule = module {
    viewModel { provideScannerCameraViewModel(get()) }
    viewModel { provideCropPdfViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}

/**
 * context.cacheDir.absolutePath is read once, when the view model is built, and passed on as a
 * plain string. A CropPdfPreviewRenderer is created here for each view model rather than injected.
 * Every other argument is named, so their order does not matter.
 */
private fun provideCropPdfViewModel(
    context: Context,
    toolManager: ToolManager,
    cropPdfManager: CropPdfManager,
    pdfSdkInitializer: PdfSdkInitializer,
    canExecuteToolUseCase: CanExecuteToolUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    incrementToolUsesUseCase: IncrementToolUsesUseCase,
    analyticsTracker: AnalyticsTracker,
): CropPdfViewModel = CropPdfViewModelImpl(
    cacheDirectoryPath = context.cacheDir.absolutePath,
    cropPdfPreviewRenderer = CropPdfPreviewRenderer(context = context),
    toolManager = toolManager,
    cropPdfManager = cropPdfManager,
    pdfSdkInitializer = pdfSdkInitializer,
    canExecuteToolUseCase = canExecuteToolUseCase,
    getIsPremiumUseCase = getIsPremiumUseCase,
    incrementToolUsesUseCase = incrementToolUsesUseCase,
    analyticsTracker = analyticsTracker,
)

/**
 * Every provider in this file is private and calls a constructor or factory on each call, so every
 * call yields a new object. Whether one instance is shared is settled where these providers are
 * bound, not inside them.
 */
private fun provideScannerCameraViewModel(scannerManager: ScannerManager): CameraScannerViewModel =
    CameraScannerViewModelImpl(scannerManager)
