/*
 * Collects the view model's isFirstTimeFlow, handing each value to FirstTimeCollector.
 */
package com.android.ilovepdf

suspend fun collectFirstTime(activity: MainActivity) {

    activity.viewModel.isFirstTimeFlow.collect(
        FirstTimeCollector(activity)
    )
}
