/*
 * Sets up process-wide state at launch: the instance behind getApp, the context in Kue that the
 * dialog uses for preferences, Timber debug logging, and the route groups KueRouter.push resolves
 * paths against. Both getApp and Kue.kue are lateinit, so reading them before onCreate throws.
 */
package com.zm.common

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$hw_run`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_flavor`
import timber.log.Timber

open class BaseApplication : Application() {

    companion object {
        private lateinit var app: BaseApplication

        fun getApp(): BaseApplication = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        Kue.kue = this
        Timber.plant(Timber.DebugTree())
        // Init must come first, because addRouteGroup goes through getInstance and needs an
        // initialized router.
        ARouter.init(this)
        // ARouter finds no generated groups by scanning here, so they are handed to it.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$hw_run`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$module_flavor`())
    }
}
