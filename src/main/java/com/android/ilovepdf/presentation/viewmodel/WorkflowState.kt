/*
 * Enumerates four workflow stages; no transitions between them are defined here.
 */
package com.android.ilovepdf.presentation.viewmodel

enum class WorkflowState {
    NOT_STARTED, DETECTING, DETECTED, SCANNING
}
