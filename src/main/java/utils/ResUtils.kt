/*
 * Looks up a layout id by name; an unknown name gives 0, and a null context throws.
 */
package utils

import android.content.Context

object ResUtils {
    fun getLayoutRes(context: Context?, name: String): Int =
        context!!.resources.getIdentifier(name, "layout", context.packageName)
}
