package com.solsatro.ilovepdfsdk.params

/**
 * Constants used in rotate params.
 *
 */
enum class Rotation(val value: Int) {
    /**
     * value is the Int copied into each File's rotation by RotateParams.
     */
    ZERO(0),
    NINETY(90),
    ONE_HUNDRED_EIGHTY(180),
    TWO_HUNDRED_SEVENTY(270)
}
