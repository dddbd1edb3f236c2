/*
 * Overall percent: step 1 of 2 at 50 gives (50+100)/2=75.
 */
package com.solsatro.ilovepdfsdk.domain.utils

object ProgressUtil {

    fun getTotalProgress(progress: Int, currentProcess: Int, numberOfProcesses: Int): Int =
        (progress + currentProcess * 100) / numberOfProcesses

}
