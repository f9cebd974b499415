/*
 * True for null or zero length; a string of spaces counts as non-empty.
 */
package com.zm.common.utils

object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
