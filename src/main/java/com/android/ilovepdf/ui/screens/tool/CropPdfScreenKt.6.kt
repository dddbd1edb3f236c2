package com.android.ilovepdf.ui.screens.tool
