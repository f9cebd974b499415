/*
 * Each call builds a new receiver for battery level and charger changes; the caller keeps the
 * returned one to unregister it.
 */
package receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Registers a ChargeReceiver for the battery and charger broadcasts. */
object ChargeReceivers {
    fun register(context: Context?, listener: ChargeReceiver.PowerListener): ChargeReceiver {
        val receiver = ChargeReceiver(listener)
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // With a null context the receiver is returned unregistered and never hears anything.
        context?.registerReceiver(receiver, filter)
        return receiver
    }
}
