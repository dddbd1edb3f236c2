// Stand-in for Huawei HMS base (com.huawei.hms:base, Huawei's repository only): the failure that asks the user
// to install or update HMS Core / AppGallery.
package com.huawei.hms.common

class ResolvableApiException(message: String) : Exception(message)
