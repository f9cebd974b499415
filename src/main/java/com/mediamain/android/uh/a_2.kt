package com.mediamain.android.uh

import com.zm.common.utils.LogUtils

/** A logger for one tag: q(tag).d(message) writes a debug line under that tag. */
class a_2(private val tag: String) {

    companion object {
        fun q(tag: String) = a_2(tag)
    }

    fun d(message: String) = LogUtils.debug(tag, message)
}
