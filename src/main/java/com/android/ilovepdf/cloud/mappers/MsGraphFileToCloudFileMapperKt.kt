package com.android.ilovepdf.cloud.mappers
