/*
 * Describes an extra input on a poll option, with a default for every field.
 */
package com.android.common.models.polls

data class PollExtra(
	val type: ExtraType = ExtraType.UNKNOWN,
	val values: List<String> = emptyList(),
	val title: String = "",
	val cta: PollProperties.Cta = PollProperties.Cta(""),
) {
	enum class ExtraType(val raw: String) {
		TEXT_AREA("text_area"),
		UNKNOWN("unknown");

		companion object {
			/**
			 * Matches ignoring case; null or unrecognized text falls back to UNKNOWN.
			 */
			fun from(raw: String?) =
				entries.firstOrNull { it.raw.equals(raw, true) } ?: UNKNOWN
		}
	}
}
