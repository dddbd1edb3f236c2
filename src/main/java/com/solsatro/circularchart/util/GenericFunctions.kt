/*
 * Stateless helpers that convert between px, sp and dp using the context's display metrics;
 * initialize does nothing.
 */
package com.solsatro.circularchart.util

import android.content.Context
import android.util.TypedValue

internal class GenericFunctions {

    companion object {

        fun initialize(context: Context){
        }

        fun pixelsToSp(px: Float, context: Context): Float {
            // Divides by density times font scale: 30 px at density 2 and font scale 1.5 gives 10
            // sp.
            return px / (context.resources.displayMetrics.density * context.resources.configuration.fontScale)
        }
        fun spToPixels(sp: Float, context: Context): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
        }

        fun convertFloatToDp(floatValue: Float, context: Context):Float{
            // Multiplies by density: 8 at density 3 gives 24.
            return floatValue * context.resources.displayMetrics.density
        }
    }

}
