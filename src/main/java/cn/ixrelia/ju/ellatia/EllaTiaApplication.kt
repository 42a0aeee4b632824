package cn.ixrelia.ju.ellatia

import app.activity.ActivityTracker
import app.base.BaseApplication
import app.startup.AppInitializer

/**
 * The app's Application: BaseApplication.onCreate picks the process, and each path hands on to
 * AppInitializer.
 */
class EllaTiaApplication : BaseApplication() {

    override fun initOnMainProcess() {
        registerActivityLifecycleCallbacks(ActivityTracker())
        AppInitializer.onCreate(this)
        AppInitializer.initOnMainProcess(this)
    }

    override fun initOnOtherProcess() {
        AppInitializer.onCreate(this)
        AppInitializer.initOnOtherProcess(this)
    }
}
