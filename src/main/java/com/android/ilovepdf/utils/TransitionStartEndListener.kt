/*
 * Gives pause, cancel and resume empty defaults, so implementers need only supply
 * onTransitionStart and onTransitionEnd.
 */
package com.android.ilovepdf.utils

import androidx.transition.Transition

interface TransitionStartEndListener : Transition.TransitionListener {
    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
