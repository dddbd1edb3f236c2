package com.android.common.billing

/**
 * The store a purchase was made in.
 */
enum class Store {
    PLAY_STORE, APP_GALLERY
}
