/*
 * Shows a countdown to a saved project time and plays a charging sound tip, with three text views
 * that open other screens through the router. loadProjectCountdown reads a JSON entry from shared
 * preferences and sets remainingSeconds. It then posts MSG_TICK, and CountdownCallback counts down
 * by one second per message, writing formatDuration output into timeText. The charge receiver
 * callbacks update chargingState and batteryLevel, and call playChargeTip, which releases any
 * earlier player and plays a numbered asset. Views are bound in onFragmentFirstVisible before the
 * first countdown load, and onDestroyView drops any pending tick.
 */
package com.zm.sport_zy.fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.jby.yunxchd.R
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.utils.DeviceSwitchCheck
import com.zm.common.utils.LogUtils
import com.zm.common.utils.StringUtils
import configs.getSp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import receiver.ChargeReceiver
import receiver.ChargeReceivers
import timber.log.Timber
import utils.ResUtils

class ZyRunFragment : BaseFragment() {

    companion object {

        const val TAG = "ZyRunFragment"
        /**
         * Message code for the once-per-second countdown tick; it is removed before each new
         * schedule so ticks never stack.
         */
        const val MSG_TICK = 99

        fun newInstance(): ZyRunFragment {
            return ZyRunFragment()
        }
    }

    private var editButton: AppCompatTextView? = null
    private var timeText: AppCompatTextView? = null
    private var titleText: AppCompatTextView? = null
    private var chargingState: Int = 0//0:没充电 1:开始充电
    private var charging = false
    private var batteryLevel = 100

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call a
     * completion listener.
     */
    object MediaErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            Timber.tag("MediaError")
                .d("what = $what mp = $mp extra = $extra")
            return true
        }
    }

    var mediaPlayer: MediaPlayer? = null

    /**
     * Stops, resets and releases the player, then nulls the field, so playChargeTip always builds
     * a fresh instance.
     */
    fun releaseMediaPlayer() {
        try {
            if (null != mediaPlayer) {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.stop()
                    mediaPlayer?.reset()
                    mediaPlayer?.release()
                } else {
                    mediaPlayer?.stop()
                    mediaPlayer?.reset()
                    mediaPlayer?.release()
                }
                mediaPlayer = null
            }
        } catch (e: Throwable) {
            // errors from an already released player are ignored
        }
    }

    /**
     * Type 1 is charge start and 2 is charge full. Nothing plays when the preference is empty. A
     * missing JSON key makes org.json throw a JSONException out to the receiver callback.
     */
    fun playChargeTip(type: Int) {
        releaseMediaPlayer()
        val batterySongData =
            getSp(Kue.kue).getString("BATTERY_SONG_DATE", "")
        LogUtils.debug(TAG, "充电提示音类型type=$type\n本地充电数据=$batterySongData")
        if (!StringUtils.isEmpty(batterySongData)) {
            val batteryJson = JSONObject(batterySongData)
            val startTipOpen = batteryJson.getBoolean("isOpenCdKSTip")
            val wcTipOpen = batteryJson.getBoolean("isOpenCDWCCmTip")
            val startTipPosition = batteryJson.getInt("cdKSTipMusicPosition")
            val wcTipPosition = batteryJson.getInt("cdWCTipMusicPosition")
            // 1:充电开始提示音 2:充满电提示音, 0 means no tip is played
            val voiceNumber = if (type == 1 && startTipOpen) {
                // Positions are zero-based. For example, type 2 with the full tip switched on and
                // position 0 gives voiceNumber 1, so asset voice1.mp3 plays.
                startTipPosition + 1
            } else if (type == 2 && wcTipOpen) {
                wcTipPosition + 1
            } else {
                0
            }
            LogUtils.debug(TAG, "本地充电数据=$startTipOpen===$startTipPosition")
            if (voiceNumber != 0) {
                mediaPlayer = MediaPlayer().apply {
                    // The start offset and length pick the sound inside the packaged assets; the
                    // descriptor can be closed once setDataSource has taken it.
                    val file = BaseApplication.getApp().assets.openFd("voice" + voiceNumber + ".mp3")
                    setDataSource(file.fileDescriptor, file.startOffset, file.length)
                    file.close()
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    isLooping = false
                }
                mediaPlayer!!.setOnErrorListener(MediaErrorListener)
                // prepare is synchronous and runs on the calling thread before start.
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()
            }
        }
    }

    /**
     * -1 means no countdown is active, and a tick then leaves the clock text unchanged and does
     * not reschedule.
     */
    private var remainingSeconds: Long = -1
    private val handler = Handler(CountdownCallback())

    /**
     * Trace from 2: the first tick shows 00:00:01 and the second shows 00:00:00, and both
     * reschedule. The third sees 0, shows 00:00:00 and stops. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    inner class CountdownCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_TICK) {
                if (remainingSeconds > 0) {
                    remainingSeconds--
                    timeText?.text = formatDuration(remainingSeconds)
                    handler.sendEmptyMessageDelayed(MSG_TICK, 1000)
                } else if (remainingSeconds != -1L) {
                    timeText?.text = "00:00:00"
                    handler.removeMessages(MSG_TICK)
                }
            }
            return false
        }
    }

    /**
     * Zero-pads each part to two digits. For example, 3725 gives "01:02:05" and 125 gives
     * "00:02:05"; 100 hours or more prints every hour digit.
     */
    fun formatDuration(totalSeconds: Long): String {
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        // The extra % 3600 has no effect, since 3600 is a multiple of 60, so this is totalSeconds % 60.
        val seconds = totalSeconds % 3600 % 60
        val h = if (hours >= 10) hours.toString() else "0$hours"
        val m = if (minutes >= 10) minutes.toString() else "0$minutes"
        val s = if (seconds >= 10) seconds.toString() else "0$seconds"
        return if (hours > 0) "$h:$m:$s" else "00:$m:$s"
    }

    private fun loadProjectCountdown() {
        val timeMessage =
            getSp(Kue.kue).getString("time_message_list", "")
        // An empty preference, an unparsable date and a past date all end in the same "暂无计划" state
        // with the clock at zero.
        if (!StringUtils.isEmpty(timeMessage)) {
            val timeJson = JSONObject(timeMessage)
            val projectName = timeJson.getString("projectName")
            val projectDate = timeJson.getString("projectDate")
            val projectTime = timeJson.getString("projectTime")
            // Date and time are joined with a space to match this pattern, which is parsed in the
            // default time zone.
            val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            var targetDate: Date? = null
            try {
                targetDate = format.parse("$projectDate $projectTime")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // A failed parse leaves targetDate null, so 0 is used and the difference goes
            // negative.
            val targetMillis = targetDate?.time ?: 0L
            val diffMillis = targetMillis - System.currentTimeMillis()
            if (diffMillis > 0L) {
                // Integer division drops the part second. For example, a target 90,400 ms away
                // gives 90 s, shown as "00:01:30".
                remainingSeconds = diffMillis / 1000
                titleText?.text = "距离$projectName"
                timeText?.text = formatDuration(remainingSeconds)
                // Clearing first keeps one tick chain when a dialog save reloads the countdown.
                handler.removeMessages(MSG_TICK)
                handler.sendEmptyMessageDelayed(MSG_TICK, 1000)
            } else {
                remainingSeconds = -1
                titleText?.text = "暂无计划"
                timeText?.text = "00:00:00"
            }
        } else {
            remainingSeconds = -1
            titleText?.text = "暂无计划"
            timeText?.text = "00:00:00"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            ResUtils.getLayoutRes(context, "hw_run_fragment"),
            container,
            false
        )
    }

    /**
     * Binds the views before loadProjectCountdown writes to them, and seeds chargingState from the
     * device's current charging state.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        editButton = view?.findViewById(R.id.tv_edit)
        timeText = view?.findViewById(R.id.tv_clock_time)
        titleText = view?.findViewById(R.id.tv_clock_title)

        oneText = view?.findViewById(R.id.tv_one)
        twoText = view?.findViewById(R.id.tv_two)
        threeText = view?.findViewById(R.id.tv_three)


        registerChargeReceiver()
        charging = DeviceSwitchCheck.isCharging(context)
        chargingState = if (charging) 1 else 0
        editButton?.setOnClickListener {
            val dialog = HxnzAddClockAndProjectDialog()
            // Saving in the dialog reloads the preference and restarts the countdown.
            dialog.setOnSaveListener {
                loadProjectCountdown()
            }
            dialog.show(
                childFragmentManager,
                "hxnzAddClockAndProjectDialog"
            )
        }
        loadProjectCountdown()
        oneText?.setOnClickListener(DbLineClickListener)
        twoText?.setOnClickListener(TwoClickListener)
        threeText?.setOnClickListener(PhoneHealthClickListener)
    }

    /**
     * A connect plays tip 1 and a full battery plays tip 2. A disconnect only records the state
     * and the level.
     */
    private fun registerChargeReceiver() {
        ChargeReceivers.register(context, object : ChargeReceiver.PowerListener {
            override fun onPowerChanged(current: Int, total: Int) {
                LogUtils.d("====onPowerChanger===$current=====$total")
                batteryLevel = current
            }

            override fun onPowerConnected(currentPower: Int) {
                LogUtils.d("====onPowerConnected===$currentPower")
                chargingState = 1
                batteryLevel = currentPower
                playChargeTip(1)
            }

            override fun onPowerDisconnected(currentPower: Int) {
                LogUtils.d("====onPowerDisConnected===$currentPower")
                chargingState = 0
                batteryLevel = currentPower
            }

            override fun onPowerFull(currentPower: Int) {
                playChargeTip(2)
            }
        })
    }

    /**
     * Tapping the second text view does nothing.
     */
    object TwoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
          }
    }



    object PhoneHealthClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            KueRouter.push(
                "/module_flavor/phone_health", emptyMap()
            )
        }
    }

    object DbLineClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            KueRouter.push("/hw_run/zy_db_line")
        }
    }

    /**
     * Stops ticks from writing to views after teardown; a later loadProjectCountdown schedules
     * them again.
     */
    override fun onDestroyView() {
        handler.removeMessages(MSG_TICK)
        super.onDestroyView()
    }

    /**
     * These stay null until onFragmentFirstVisible, so every use goes through a safe call.
     */
    private var oneText: AppCompatTextView? = null
    private var twoText: AppCompatTextView? = null
    private var threeText: AppCompatTextView? = null
}
