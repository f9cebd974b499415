/*
 * Robolectric tests that drive MainActivity's run screen: the project countdown read from
 * preferences and set through the dialog, the charger voice tips, and page routing. Each test
 * stores preferences before starting a fresh activity and advances time with idle, which keeps the
 * countdown asserts exact to the second.
 */
package com.zm.sport_zy.fragment

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.jby.yunxchd.MainActivity
import com.jby.yunxchd.R
import com.zm.common.router.KueRouter
import com.zm.module_flavor.fragment.PhoneHealthFragment
import configs.getSp
import java.text.SimpleDateFormat
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ZyRunFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val hour = 3600000L
    private var now = 0L

    @Before
    fun roundClock() {
        // Rounds up to the start of the next minute, so 56.789 s past a minute becomes the next
        // whole minute; saved projects keep only hours and minutes, so countdowns then come out
        // whole.
        now = (System.currentTimeMillis() / 60000 + 1) * 60000
        // Half a second early, so the milliseconds that a start takes don't drop a whole second.
        SystemClock.setCurrentTimeMillis(now - 500)
    }

    /**
     * Each call builds and resumes a new MainActivity, which points KueRouter.activity at itself.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun MainActivity.clock() = text(R.id.tv_clock_title) + " " + text(R.id.tv_clock_time)

    /**
     * Idles after the click so posted work, such as a KueRouter commit, runs before the next
     * assert.
     */
    private fun MainActivity.click(id: Int) = findViewById<TextView>(id)!!.performClick().also { idle() }

    /**
     * MainActivity adds the run screen before any route is pushed, so it is first.
     */
    private fun MainActivity.runFragment() = supportFragmentManager.fragments[0] as ZyRunFragment

    /**
     * Advances the main looper's clock by the given seconds and runs what falls due; zero runs
     * only what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun save(key: String, json: JSONObject) = getSp(app).edit().putString(key, json.toString()).commit()

    /**
     * Formats with the same patterns the dialog writes; passing a date string stores text in
     * another form.
     */
    private fun saveProject(at: Long, date: String = SimpleDateFormat("yyyy年MM月dd日").format(at)) = save(
        "time_message_list",
        JSONObject().put("projectName", "晨跑").put("projectDate", date).put("projectTime", SimpleDateFormat("HH:mm").format(at))
    )

    @Test
    fun countdownShowsTheSavedProject() {
        val empty = start()
        val ids = listOf(R.id.tv_clock_title, R.id.tv_clock_time, R.id.tv_edit, R.id.tv_one, R.id.tv_two, R.id.tv_three)
        println("Run screen: " + ids.joinToString(" | ") { empty.text(it) })
        assertEquals("暂无计划 00:00:00", empty.clock())

        // 26 hours 5 minutes ahead shows 26:05:00, so hours are not wrapped at 24.
        saveProject(now + 26 * hour + 300000)
        val future = start()
        assertEquals("距离晨跑 26:05:00", future.clock())
        idle(2)
        assertEquals("距离晨跑 26:04:58", future.clock())

        // A project a minute in the past counts as no plan.
        saveProject(now - 60000)
        assertEquals("暂无计划 00:00:00", start().clock())
        // A date outside the yyyy年MM月dd日 pattern also gives no plan, although the time is an hour
        // ahead.
        saveProject(now + hour, "明天")
        assertEquals("暂无计划 00:00:00", start().clock())
    }

    /**
     * Opens the dialog with tv_edit, finds it among the run screen's child fragments by tag, fills
     * it as a user would and saves.
     */
    private fun MainActivity.saveInDialog(name: String, at: Long) {
        click(R.id.tv_edit)
        val dialog = runFragment().childFragmentManager.findFragmentByTag("hxnzAddClockAndProjectDialog") as DialogFragment
        // Unpadded year, month, day, hour and minute; the month counts from 1 but the picker from
        // 0, hence the minus one below.
        val date = SimpleDateFormat("yyyy M d H m").format(at).split(" ").map { it.toInt() }
        with(dialog.view!!) {
            findViewById<EditText>(R.id.et_project_name)!!.setText(name)
            findViewById<DatePicker>(R.id.dp_project_date)!!.updateDate(date[0], date[1] - 1, date[2])
            findViewById<TimePicker>(R.id.tp_project_time)!!.apply { hour = date[3]; minute = date[4] }
            findViewById<TextView>(R.id.btn_save)!!.performClick()
        }
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun dialogSavesTheProjectAndRestartsTheCountdown() {
        val activity = start()
        // An hour and a half ahead gives 01:30:00 without restarting the activity, so saving alone
        // refreshes the countdown.
        activity.saveInDialog("夜跑", now + hour + 1800000)
        assertEquals("距离夜跑 01:30:00", activity.clock())
        idle(1)
        assertEquals("距离夜跑 01:29:59", activity.clock())

        activity.saveInDialog("早操", now - 300000)
        assertEquals("暂无计划 00:00:00", activity.clock())
    }

    private fun battery(status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)

    private fun send(intent: Intent) = app.sendBroadcast(intent).also { idle() }

    /**
     * A tip counts as playing when the player has started and its source is the asset's start
     * offset.
     */
    private fun assertPlays(voice: String, fragment: ZyRunFragment) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(fragment.mediaPlayer).state)
        assertEquals(DataSource.toDataSource("" + app.assets.openFd(voice).startOffset), shadowOf(fragment.mediaPlayer).dataSource)
    }

    @Test
    fun chargerTipsPlayAsTheSettingsSay() {
        // Every source reports 5000 ms and prepares with no delay, so players can start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        // A tip is told by its offset in the app's assets.
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
        // Both tips on; the asserts expect position 0 to play voice1.mp3 and position 1
        // voice2.mp3.
        val tips = JSONObject("""{"isOpenCdKSTip":true,"isOpenCDWCCmTip":true,"cdKSTipMusicPosition":0,"cdWCTipMusicPosition":1}""")
        save("BATTERY_SONG_DATE", tips)
        val fragment = start().runFragment()
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        assertPlays("voice1.mp3", fragment)
        send(battery(BatteryManager.BATTERY_STATUS_FULL))
        assertPlays("voice2.mp3", fragment)
        // Full is reported once a full charge: a later full broadcast plays nothing until the battery drains.
        val full = fragment.mediaPlayer
        send(battery(BatteryManager.BATTERY_STATUS_FULL))
        assertSame(full, fragment.mediaPlayer)
        send(battery(BatteryManager.BATTERY_STATUS_DISCHARGING))
        send(battery(BatteryManager.BATTERY_STATUS_FULL))
        // After a discharging broadcast, full counts as new again and a new player appears.
        assertNotSame(full, fragment.mediaPlayer)

        // With the connect tip off, a fresh run screen creates no player when the charger
        // connects.
        save("BATTERY_SONG_DATE", tips.put("isOpenCdKSTip", false))
        val silent = start().runFragment()
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        assertNull(silent.mediaPlayer)
    }

    @Test
    fun routesShowTheirPagesOverTheRunScreen() {
        val activity = start()
        val top = { activity.supportFragmentManager.fragments.last()::class }
        activity.click(R.id.tv_one)
        assertTrue(top() == ZyLineFragment::class && activity.runFragment().isHidden)
        // Back pops the push transaction, which also undoes the hide.
        activity.onBackPressed()
        idle()
        assertFalse(activity.runFragment().isHidden)
        activity.click(R.id.tv_three)
        assertEquals(PhoneHealthFragment::class, top())

        // Each hw_run path resolves to its page; pushes stack without popping, so the top is
        // always the latest.
        mapOf(
            "/hw_run/zy_db_line" to ZyLineFragment::class, "/hw_run/zy_uds_wz" to ZyWzFragment::class,
            "/hw_run/zy_ycb_ls" to ZyLsFragment::class, "/hw_run/zy_ycb_ls_set" to ZyLsSetFragment::class
        ).forEach { (path, page) ->
            KueRouter.push(path)
            idle()
            assertEquals(page, top())
        }
    }
}
