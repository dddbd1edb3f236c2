package com.mobile.ilovepdf.tooltips.runtime

/** The flow currently being driven, plus the index of the step being shown. */
internal data class ActiveFlow(
    val flowId: String,
    val stepIndex: Int,
)
