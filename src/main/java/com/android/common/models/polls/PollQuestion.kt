/*
 * One poll question, pairing its id, type and title with its options and other settings.
 */
package com.android.common.models.polls

data class PollQuestion(
	val id: String,
	val type: QuestionType,
	val title: String,
	val properties: PollProperties
) {
	enum class QuestionType(val raw: String) {
		SELECT("select"),
		RANGE("range"),
		UNKNOWN("unknown");

		companion object {
			/**
			 * Matches ignoring case; null or unmatched text yields UNKNOWN.
			 */
			fun from(raw: String?) =
				entries.firstOrNull { it.raw.equals(raw, true) } ?: UNKNOWN
		}
	}
}
