package com.android.ilovepdf.utils
