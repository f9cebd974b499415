/*
 * Turns battery and charger broadcasts into PowerListener calls. It remembers the last battery
 * level so connect and disconnect, which read no level, can report it, and remembers whether the
 * battery was full so onPowerFull fires only on the change to full. Registering for the battery
 * broadcast also delivers its current sticky value, so the listener hears the level at once.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class ChargeReceiver(private val listener: PowerListener) : BroadcastReceiver() {

    interface PowerListener {
        fun onPowerChanged(current: Int, total: Int)
        fun onPowerConnected(currentPower: Int)
        fun onPowerDisconnected(currentPower: Int)
        fun onPowerFull(currentPower: Int)
    }

    /**
     * Until the first battery broadcast arrives, connect and disconnect report this 100.
     */
    private var level = 100
    private var full = false

    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                // A broadcast without a level keeps the previous one; a missing scale is taken as
                // 100.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, level)
                listener.onPowerChanged(level, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100))
                // A missing status reads as 0, which is not full; the sequence FULL, FULL,
                // DISCHARGING, FULL gives two onPowerFull calls.
                val nowFull = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL
                // Full is reported once, when the status turns to full.
                if (nowFull && !full) listener.onPowerFull(level)
                full = nowFull
            }
            Intent.ACTION_POWER_CONNECTED -> listener.onPowerConnected(level)
            Intent.ACTION_POWER_DISCONNECTED -> listener.onPowerDisconnected(level)
        }
    }
}
