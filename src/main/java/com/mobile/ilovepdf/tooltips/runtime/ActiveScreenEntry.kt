package com.mobile.ilovepdf.tooltips.runtime

/** An active screen entry, carrying the registration order used to break ties. */
internal data class ActiveScreenEntry(
    val token: Any,
    val descriptor: ScreenDescriptor,
    val source: ScreenSource,
    val sequence: Long,
)
