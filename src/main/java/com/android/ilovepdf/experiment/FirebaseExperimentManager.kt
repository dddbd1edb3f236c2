/*
 * Implements the experiment contract with Firebase Remote Config: fetchData fetches and activates
 * remote values, and each getter reads the string stored under its experiment's key name from the
 * activated config.
 */
package com.android.ilovepdf.experiment

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class FirebaseExperimentManager(private val firebaseRemoteConfig: FirebaseRemoteConfig): ExperimentManager {
    /**
     * Turns the callback Task into a suspend call: a failure resumes with false instead of
     * throwing, and the isActive check avoids resuming a cancelled continuation.
     */
    override suspend fun fetchData(): Boolean = suspendCancellableCoroutine { continuation ->
        firebaseRemoteConfig.fetchAndActivate()
            .addOnSuccessListener { activated ->
                if (continuation.isActive) continuation.resume(activated)
            }
            .addOnFailureListener {
                if (continuation.isActive) continuation.resume(false)
            }
    }

    override fun getPremiumStrategy(): String =
        firebaseRemoteConfig.getString(ExperimentManager.Experiments.PREMIUM.experimentName)

    override fun getPremiumScreen(): String =
        firebaseRemoteConfig.getString(ExperimentManager.Experiments.PREMIUM_SCREEN.experimentName)
}
