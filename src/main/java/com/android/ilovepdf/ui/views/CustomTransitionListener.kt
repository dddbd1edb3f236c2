/*
 * Lets a listener implement only onTransitionEnd by supplying empty pause, resume and cancel
 * handlers and leaving the end handler abstract.
 */
package com.android.ilovepdf.ui.views

import androidx.transition.Transition

interface CustomTransitionListener : Transition.TransitionListener {
    override fun onTransitionPause(transition: Transition) {
        //no-op
    }

    override fun onTransitionResume(transition: Transition) {
        //no-op
    }

    override fun onTransitionCancel(transition: Transition) {
        //no-op
    }

    override fun onTransitionEnd(transition: Transition)
}
