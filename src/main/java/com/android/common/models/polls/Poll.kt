/*
 * Holds a poll read from JSON, with the keys poll_id and campaign_id mapped onto id and
 * campaignId.
 */
package com.android.common.models.polls

import com.google.gson.annotations.SerializedName

data class Poll(
	@SerializedName("poll_id") val id: String,
	@SerializedName("campaign_id") val campaignId: String,
	val category: String,
	val questions: List<PollQuestion>,
) {
	enum class UserType(val raw: String) {
		REGISTERED("registered"),
		GUEST("guest"),
		PREMIUM("premium"),
		FREE("free"),
		ALL("all");

		companion object {
			/**
			 * Matches ignoring case, so "Premium" gives PREMIUM; null or unknown text gives GUEST.
			 */
			fun from(raw: String?) =
				entries.firstOrNull { it.raw.equals(raw, true) } ?: GUEST
		}
	}
}
