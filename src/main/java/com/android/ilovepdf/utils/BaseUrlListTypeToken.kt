/*
 * Gives Gson the full List<BaseUrlModel> type, which erasure otherwise loses.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.google.gson.reflect.TypeToken

class BaseUrlListTypeToken : TypeToken<List<BaseUrlModel>>()
