/*
 * Holds the application context that BaseApplication.onCreate stores; being lateinit, reading it
 * earlier throws.
 */
package com.zm.common

import android.content.Context

object Kue {
    lateinit var kue: Context
}
