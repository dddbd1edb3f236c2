package com.android.ilovepdf.cloud
