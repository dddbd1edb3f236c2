/*
 * Calls the view model's onResume each time the lifecycle reaches RESUMED. It suspends until the
 * lifecycle is destroyed or the caller is cancelled.
 */
package com.android.ilovepdf.ui.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.android.ilovepdf.presentation.viewmodel.FilesViewModel

internal suspend inline fun repeatOnResume(
    lifecycleOwner: LifecycleOwner,
    viewModel: FilesViewModel
) = lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {viewModel.onResume() }
