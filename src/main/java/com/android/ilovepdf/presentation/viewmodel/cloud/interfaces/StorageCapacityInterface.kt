/*
 * Contract for a circular chart: one call takes a color array, the other a Double percent.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud.interfaces

import com.solsatro.circularchart.CircularChartView

interface StorageCapacityInterface {
    fun createTracks(circularChartView: CircularChartView, colors: Array<Int>)
    fun setupEvents(circularChartView: CircularChartView, percent: Double)
}
