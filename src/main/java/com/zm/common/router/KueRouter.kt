/*
 * Opens routed pages over the current screen: push resolves a path through ARouter's route table
 * to a fragment class, builds it with string arguments and adds it on top of the activity set by
 * MainActivity, hiding what was showing. Back pops the whole transaction, which also undoes the
 * hides.
 */
package com.zm.common.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

object KueRouter {

    // Set by the running activity; pages are pushed on it.
    var activity: FragmentActivity? = null

    fun push(path: String, params: Map<String, String> = emptyMap()) {
        val postcard = ARouter.getInstance().build(path)
        // Completion looks the path up in the registered groups and sets the destination class; a
        // path that no group registered fails here.
        LogisticsCenter.completion(postcard)
        // The destination must have a no-argument constructor and be a Fragment, or this line
        // throws.
        val fragment = postcard.destination.getDeclaredConstructor().newInstance() as Fragment
        // Every value goes in as a string: params with a mapped to 1 give arguments where
        // getString("a") returns "1".
        fragment.arguments = Bundle().apply { params.forEach { (key, value) -> putString(key, value) } }
        // Throws when no activity has been set.
        val manager = activity!!.supportFragmentManager
        // The current page is hidden, not replaced, so its views and listeners are kept for Back.
        val transaction = manager.beginTransaction()
        manager.fragments.filter { !it.isHidden }.forEach { transaction.hide(it) }
        // The commit runs later on the main thread, so the page is not in fragments until the
        // looper runs; the tests idle for this.
        transaction.add(android.R.id.content, fragment).addToBackStack(path).commit()
    }
}
