package com.mediamain.android.hg

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import receiver.ChargeReceiver

/** Registers a ChargeReceiver for the battery and charger broadcasts. */
object b {
    fun a(context: Context?, listener: ChargeReceiver.PowerListener): ChargeReceiver {
        val receiver = ChargeReceiver(listener)
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        context?.registerReceiver(receiver, filter)
        return receiver
    }
}
