package com.android.ilovepdf.analytics

/**
 * Changing a value here splits the user_type property into separate groups in analytics.
 */
object UserProperty {
    /**
     * The key of the user type property (used in the analytics when setting user property).
     */
    const val USER_TYPE = "user_type"

    /**
     * The values of the analytics user_type user property.
     */
    const val REGISTERED = "registered"
    const val GUEST = "guest"
}
