package com.solsatro.ilovepdflogger.config

/**
 * Settings of the file logger, made with [Builder]: the directory that holds the Logs folder, the
 * date pattern of each entry and the lines written at the start of every session.
 */
class Config private constructor(
    val directory: String,
    val defaultTag: String,
    val logcatEnable: Boolean,
    val dateFormatterPattern: String,
    val initData: Map<String, String>?,
) {
    class Builder(private val directory: String) {
        private var defaultTag: String = Constants.DEFAULT_TAG
        private var logcatEnable: Boolean = Constants.LOGCAT_ENABLE
        private var initData: Map<String, String>? = null

        fun setDefaultTag(tag: String) = apply { defaultTag = tag }

        fun setLogcatEnable(enable: Boolean) = apply { logcatEnable = enable }

        fun setInitData(data: Map<String, String>) = apply { initData = data }

        fun build(): Config = Config(directory, defaultTag, logcatEnable, Constants.DEFAULT_PATTERN, initData)
    }
}
