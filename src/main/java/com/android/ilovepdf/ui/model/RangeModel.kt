/*
 * Range with a fixed id and max; the title index, from and to can change.
 */
package com.android.ilovepdf.ui.model

data class RangeModel(val id: Int, var indexForTitle: Int, var from: Int, var to: Int, val max: Int)
