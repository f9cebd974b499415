/*
 * Thin wrappers over Log.d; d always logs under the tag LogUtils.
 */
package com.zm.common.utils

import android.util.Log

object LogUtils {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun d(message: String) = debug("LogUtils", message)
}
