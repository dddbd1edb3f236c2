/*
 * Lists the saving choices: ask each time, overwrite, or save a copy.
 */
package com.android.domain.models

enum class CloudSavingMode {
    ASK_FOR_SAVING_MODE,
    OVERRIDE,
    SAVE_A_COPY,
}
