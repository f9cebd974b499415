/*
 * Hosts the run screen: the activity registers itself as the place KueRouter pushes pages onto and
 * shows ZyRunFragment as the first fragment in the content view.
 */
package com.jby.yunxchd

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.zm.common.router.KueRouter
import com.zm.sport_zy.fragment.ZyRunFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KueRouter.activity = this
        // After recreation the fragment manager restores the run screen itself, so adding it again
        // would stack a second copy; the tests also expect it at fragments[0].
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ZyRunFragment.newInstance())
                .commit()
        }
    }
}
