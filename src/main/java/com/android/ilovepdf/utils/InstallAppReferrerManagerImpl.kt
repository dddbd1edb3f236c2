/*
 * Fetches the install referrer once per install through the Install Referrer client, bridging its
 * listener callback into a suspend function. A flag in private shared preferences records that the
 * lookup was made, and later calls return null at once. Both branches of the setup callback end
 * the client connection.
 */
package com.android.ilovepdf.utils

import android.content.Context
import androidx.core.content.edit
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class InstallAppReferrerManagerImpl(private val context: Context) : InstallAppReferrerManager {
    companion object {
        private const val REFERRER_PREFS = "i_love_pdf_referrer_prefs"
        private const val IS_FIRST_TIME = "IS_FIRST_TIME"
    }

    override suspend fun getInstallReferrer(): String? = suspendCancellableCoroutine { continuation ->
        if (isFirstTime().not()) {
            continuation.resume(null)
        } else {
            // The flag is written before connecting, so a failed or non-OK connection is not
            // retried on later calls.
            setFirstTime()
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                // Reading the details can throw; any exception resolves to null,
                                // and finally ends the connection in both cases.
                                val response: ReferrerDetails = referrerClient.installReferrer
                                val referrerUrl = response.installReferrer
                                continuation.resume(referrerUrl)
                            } catch (e: Exception) {
                                continuation.resume(null)
                            } finally {
                                referrerClient.endConnection()
                            }
                        }
                        else -> {
                            // Any response code other than OK resolves to null.
                            continuation.resume(null)
                            referrerClient.endConnection()
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
    }

    /**
     * True until setFirstTime has stored false, since the key is absent on a fresh install.
     */
    private fun isFirstTime(): Boolean {
        return context.getSharedPreferences(REFERRER_PREFS, Context.MODE_PRIVATE)
            .getBoolean(IS_FIRST_TIME, true)
    }

    private fun setFirstTime() {
        context.getSharedPreferences(REFERRER_PREFS, Context.MODE_PRIVATE).edit {
            putBoolean(IS_FIRST_TIME, false)
        }
    }
}
