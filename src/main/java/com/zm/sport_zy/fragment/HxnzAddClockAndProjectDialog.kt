/*
 * Lets the user enter one project with a name, date and time and stores it as a JSON object under
 * time_message_list in the preferences from getSp. Each save overwrites the previous project, then
 * runs the listener and dismisses. Date and time are kept as formatted text, so readers must parse
 * these exact patterns.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.jby.yunxchd.R
import com.zm.common.Kue
import configs.getSp
import org.json.JSONObject
import utils.ResUtils

class HxnzAddClockAndProjectDialog : DialogFragment() {

    private var onSave: (() -> Unit)? = null

    fun setOnSaveListener(listener: () -> Unit) {
        onSave = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(ResUtils.getLayoutRes(context, "hxnz_add_clock_and_project_dialog"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_save)!!.setOnClickListener {
            val date = view.findViewById<DatePicker>(R.id.dp_project_date)!!
            val time = view.findViewById<TimePicker>(R.id.tp_project_time)!!
            // The keys and patterns that ZyRunFragment.loadProjectCountdown reads.
            val project = JSONObject()
                .put("projectName", view.findViewById<EditText>(R.id.et_project_name)!!.text.toString())
                .put("projectDate", "%04d年%02d月%02d日".format(date.year, date.month + 1, date.dayOfMonth))
                .put("projectTime", "%02d:%02d".format(time.hour, time.minute))
            // apply updates the in-memory preferences before the disk write, so the listener below
            // already reads the new project.
            getSp(Kue.kue).edit().putString("time_message_list", project.toString()).apply()
            onSave?.invoke()
            dismiss()
        }
    }
}
