/*
 * On each call, fetches the review manager from the Koin scope of the given component. It forwards
 * the optional qualifier and parameters and caches nothing.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.content.ComponentCallbacks
import com.android.ilovepdf.ui.review.ILovePDFReviewManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ReviewManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<ILovePDFReviewManager> {
    override fun invoke() = callbacks.getKoinScope().get<ILovePDFReviewManager>(qualifier, parameters)
}
