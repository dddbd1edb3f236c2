/*
 * Resumes the given FilesFragment's postponed enter transition each time this runnable executes.
 */
package com.android.ilovepdf.ui.fragment

import android.view.View

class PostponedEnterTransitionRunnable(
    private val view: View,
    private val fragment: FilesFragment
) : Runnable {
    override fun run() {
        fragment.startPostponedEnterTransition()
    }
}
