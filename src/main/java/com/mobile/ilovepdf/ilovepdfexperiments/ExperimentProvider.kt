/*
 * Supplies the remote experiment config and the device, user, platform and app version identity
 * that variant selection reads.
 */
package com.mobile.ilovepdf.ilovepdfexperiments

import com.mobile.ilovepdf.ilovepdfexperiments.models.AbTestingRemoteConfig

interface ExperimentProvider {
	val abTestingRemoteConfig: AbTestingRemoteConfig?

	val deviceId: String

	val userId: String?

	val platformType: String

	val appVersion: String
}
