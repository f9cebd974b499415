/*
 * Calls onFragmentFirstVisible on the first onResume of each instance only; later resumes skip it,
 * while a recreated fragment is a new instance and calls it again.
 */
package com.zm.common

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    private var visible = false

    open fun onFragmentFirstVisible() {}

    override fun onResume() {
        super.onResume()
        if (!visible) {
            visible = true
            onFragmentFirstVisible()
        }
    }
}
