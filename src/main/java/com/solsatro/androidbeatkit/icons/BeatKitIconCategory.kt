/*
 * Lists the icon groups, named after the ui_ic_ segment of BeatKitIcon resources.
 */
package com.solsatro.androidbeatkit.icons

enum class BeatKitIconCategory {
    Arrows,
    Chart,
    Editor,
    Feedback,
    Files,
    Finance,
    General,
    Images,
    Layout,
    Mediadevices,
    Secutiry,
    Time,
    Users,
    Weather,
}
