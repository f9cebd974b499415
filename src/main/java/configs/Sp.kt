/*
 * Opens the private preferences file named after the package; the dialog and the tests share it.
 */
package configs

import android.content.Context
import android.content.SharedPreferences

fun getSp(context: Context): SharedPreferences =
    context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
