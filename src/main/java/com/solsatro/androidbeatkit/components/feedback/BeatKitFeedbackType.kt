package com.solsatro.androidbeatkit.components.feedback

/**
 * The five feedback variants. [Premium] always renders in its own fixed colors and ignores
 * `containerColor` / `contentColor` overrides.
 */
public enum class BeatKitFeedbackType { Info, Error, Alert, Success, Premium }
