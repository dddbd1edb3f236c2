/*
 * One selectable answer of a poll question.
 */
package com.android.common.models.polls

import com.google.gson.annotations.SerializedName

data class PollOption(
	val value: String,
	val title: String,
	@SerializedName("has_extras") val hasExtras: Boolean,
	private val next: String? = "-1",
) {
	/**
	 * A null next becomes "-1", the same as the constructor default.
	 */
	val safeNext: String
		get() = next ?: "-1"
}
