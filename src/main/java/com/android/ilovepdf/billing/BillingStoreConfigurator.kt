/*
 * Declares setting a store installer and applying configuration from settings.
 */
package com.android.ilovepdf.billing

import com.android.ilovepdf.utils.AppStoreInstaller

interface BillingStoreConfigurator {
    fun setStoreInstaller(storeInstaller: AppStoreInstaller)
    fun configureFromSettings()
}
