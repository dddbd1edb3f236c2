package com.android.ilovepdf.ui.fragment.tools

import com.solsatro.ilovepdfsdk.params.Params
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the tool's default params off the main thread and stores them in the given ref.
suspend fun ToolExecutionFragment.getServiceWithParams(paramsRef: Ref.ObjectRef<Params?>) {
    paramsRef.element =
        withContext(Dispatchers.Default) {
            // Both nav args are force-unwrapped here, so a missing tool or paths throws inside the
            // Default context.
            toolsDefaultParams.getDefaultParams(
                navArgs.tool!!,
                navArgs.paths!!.toList(),
            )
        }
}
