/*
 * Settings for one question: its answer options, sort mode, extras and an optional call-to-action.
 */
package com.android.common.models.polls

data class PollProperties(
	val options: List<PollOption> = emptyList(),
	val sort: SortType? = SortType.NONE,
	val extras: List<PollExtra>? = emptyList(),
	val cta: Cta?
) {
	data class Cta(
		val title: String
	)
	enum class SortType(val raw: String) {
		RANDOM("random"),
		RANDOM_ASC_DESC("random_asc_desc"),
		NONE("none");

		companion object {
			/**
			 * Matches ignoring case, so "RANDOM" gives RANDOM; null or unknown text gives NONE.
			 */
			fun from(raw: String?) =
				entries.firstOrNull { it.raw.equals(raw, true) } ?: NONE
		}
	}
}
