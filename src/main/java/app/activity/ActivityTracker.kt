/*
 * Counts started activities to detect when the app moves between background and foreground, and
 * keeps ActivityStack in step with activity creation and destruction. When a stop brings the count
 * to zero, the time is recorded. The next start that finds the count at zero posts an ElapsedEvent
 * with the time spent away, then an AppForegroundEvent, unless that activity is a PlainActivity.
 * Stops caused by configuration changes go to a separate counter, so a rotation is not read as
 * leaving the app.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.base.PlainActivity
import app.event.ElapsedEvent
import app.event.AppForegroundEvent
import app.network.Logger.log
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 追踪前后台切换情况，并发布相关事件
 *
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Drops by one for each stop during a configuration change, and the matching restart brings it
     * back to zero.
     */
    private var configChangeCount = 0
    private var startedCount = 0
    /**
     * Stays zero until the app first goes to the background, so the first ElapsedEvent carries the
     * full current epoch time.
     */
    private var lastBackgroundTime = 0L

    override fun onActivityCreated(activity: Activity,
                                   savedInstanceState: Bundle?) {
        ActivityStack.pushActivity(activity)
        log("onActivityCreated : ${activity.localClassName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        log("onActivityDestroyed : ${activity.localClassName}")
        ActivityStack.removeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        log("onActivityPaused : ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        log("onActivityResumed : ${activity.localClassName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity,
                                             outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        log("onActivityStarted : ${activity.localClassName}  ${startedCount}  ")
        if (startedCount == 0) {
            // A PlainActivity coming first still counts as started but posts nothing.
            if (activity !is PlainActivity) {
                LiveEventBus.get<ElapsedEvent>(ElapsedEvent::class.java)
                    .post(ElapsedEvent(System.currentTimeMillis() - lastBackgroundTime))
                LiveEventBus.get<AppForegroundEvent>(AppForegroundEvent::class.java).post(AppForegroundEvent())
            }
        }
        // Example: on rotation the old instance stops while changing configuration, so
        // configChangeCount becomes -1 and startedCount stays 1. The new instance's start resets
        // configChangeCount to 0, so startedCount never reaches zero and no event fires.
        if (configChangeCount < 0) {
            configChangeCount++
        } else {
            startedCount++
        }
    }

    override fun onActivityStopped(activity: Activity) {
        log("onActivityStopped : ${activity.localClassName}  ")
        if (activity.isChangingConfigurations) {
            configChangeCount--
        } else {
            startedCount--
        }

        if (startedCount == 0) {
            lastBackgroundTime = System.currentTimeMillis()
        }
    }
}
