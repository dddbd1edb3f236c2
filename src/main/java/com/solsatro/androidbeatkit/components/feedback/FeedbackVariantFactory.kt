package com.solsatro.androidbeatkit.components.feedback

/**
 * Entry point of one feedback type in the [BeatKitFeedback] namespace.
 */
public class FeedbackVariantFactory internal constructor(
    public val type: BeatKitFeedbackType,
)
