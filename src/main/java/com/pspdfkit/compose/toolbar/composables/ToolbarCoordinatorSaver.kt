package com.pspdfkit.compose.toolbar.composables

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver

import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator

import kotlinx.coroutines.CoroutineScope

/**
 * Builds a [Saver] that persists a [ToolbarCoordinator] across configuration changes via the
 * given [scope] (typically `rememberCoroutineScope()`).
 */
public fun toolbarCoordinatorSaver(scope: CoroutineScope): Saver<ToolbarCoordinator, Any> =
    mapSaver(
        save = { it.saveState() },
        restore = { saved -> ToolbarCoordinator(scope, restoreSnapshot = saved as Map<String, Any>) },
    )
