package com.solsatro.androidbeatkit.components.feedback

/**
 * The two sizes of a feedback message.
 *
 * - [Simple]: aligned icon, single-line title, description, and optional action.
 * - [Complex]: adds a leading illustration, a `growContainer` slot after the description, and a
 *   body slot that carries a list of information.
 */
public enum class BeatKitFeedbackSize { Simple, Complex }
