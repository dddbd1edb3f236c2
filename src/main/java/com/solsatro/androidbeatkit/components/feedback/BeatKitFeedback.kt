/*
 * Gives one FeedbackVariantFactory per feedback type, each created once when the object is first
 * used and then reused.
 */
package com.solsatro.androidbeatkit.components.feedback

/**
 * Namespace for the Beat Kit feedback messages API.
 */
public object BeatKitFeedback {
    /**
     * Each property binds a factory to one BeatKitFeedbackType, and the five properties cover
     * every value of that enum.
     */
    public val info: FeedbackVariantFactory = FeedbackVariantFactory(BeatKitFeedbackType.Info)
    public val error: FeedbackVariantFactory = FeedbackVariantFactory(BeatKitFeedbackType.Error)
    public val alert: FeedbackVariantFactory = FeedbackVariantFactory(BeatKitFeedbackType.Alert)
    public val success: FeedbackVariantFactory = FeedbackVariantFactory(BeatKitFeedbackType.Success)
    public val premium: FeedbackVariantFactory = FeedbackVariantFactory(BeatKitFeedbackType.Premium)
}
