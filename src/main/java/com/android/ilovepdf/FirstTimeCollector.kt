/*
 * On each first-time flag it initializes DeviceManager with that value, then, if a reinstall is
 * detected, sends a ReinstallApp analytics event unless one is already marked as sent.
 */
package com.android.ilovepdf

import com.android.ilovepdf.device.DeviceManager
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.flow.FlowCollector

class FirstTimeCollector(
    private val activity: MainActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {

        DeviceManager.initialize(activity.applicationContext, value)

        if (DeviceManager.getInstallStatus() == DeviceManager.InstallStatus.Reinstall) {

            if (!DeviceManager.hasReinstallEventBeenSent(activity.applicationContext)) {

                activity.tracker.trackUserEvent(
                    UserAction.ReinstallApp(AppScreen.Unknown)
                )

                // The event is marked only after tracking returns, so if trackUserEvent throws,
                // the flag stays unset and a later emission tries again.
                DeviceManager.markReinstallEventAsSent(activity.applicationContext)
            }
        }
    }
}
