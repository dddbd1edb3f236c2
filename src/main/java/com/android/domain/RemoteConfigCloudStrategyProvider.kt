/*
 * Declares synchronous access to the CloudsPremiumStrategy and a premium flag.
 */
package com.android.domain

import com.android.domain.models.CloudsPremiumStrategy

interface RemoteConfigCloudStrategyProvider {

    fun getClouds(): CloudsPremiumStrategy

    fun isPremiumEnabled(): Boolean
}
