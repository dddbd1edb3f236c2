/*
 * Sends and receives broadcasts limited to the app's own package that carry a MainTabs value under
 * TAB_ID. Both send helpers use the same extra key, and onReceive does not check the action, so
 * which of the two reaches a receiver depends on the filter it was registered with.
 */
package com.android.ilovepdf.service.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat
import com.android.ilovepdf.utils.MainTabs

class TabsBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val INTENT_NAME = "CHANGE_TAB"
        const val ON_TAB_PRESSED = "ON_TAB_PRESSED"
        private const val TAB_ID = "TAB_ID"

        fun sendChangeTabIntent(
            context: Context,
            tab: MainTabs
        ) {
            val changeTabIntent = Intent(INTENT_NAME)
            changeTabIntent.setPackage(context.packageName)
            // The cast picks the Parcelable putExtra overload and throws if MainTabs is not
            // Parcelable.
            changeTabIntent.putExtra(TAB_ID, tab as Parcelable)
            context.sendBroadcast(changeTabIntent)
        }

        fun sendOnTabPressed(
            context: Context,
            tab: MainTabs
        ) {
            val changeTabIntent = Intent(ON_TAB_PRESSED)
            changeTabIntent.setPackage(context.packageName)
            changeTabIntent.putExtra(TAB_ID, tab as Parcelable)
            context.sendBroadcast(changeTabIntent)
        }
    }

    /**
     * Defaults to a no-op, so broadcasts received before setOnChangeTab are dropped.
     */
    private var onChangeTab: (MainTabs) -> Unit = {}

    fun setOnChangeTab(onChangeTab: (MainTabs) -> Unit) {
        this.onChangeTab = onChangeTab
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            // Returns null when the extra is absent or of another type, and then the callback is
            // skipped.
            val currentTab = IntentCompat.getParcelableExtra(
                intent,
                TAB_ID,
                MainTabs::class.java
            )

            currentTab?.let(onChangeTab)
        }
    }
}
