/*
 * Keeps a process-wide list of live activities, oldest first and most recently pushed last.
 * ActivityTracker pushes on create and removes on destroy. The finish helpers only call
 * Activity.finish, so except for finishActivity the entry stays until that destroy callback
 * removes it.
 */
package app.activity

import android.app.Activity
import java.util.LinkedList

object ActivityStack {

    val activities = LinkedList<Activity>()

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        activity.finish()
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun getTopActivity(): Activity? {
        return if (activities.isEmpty()) null else activities.last
    }

    fun finishTop() {
        getTopActivity()?.finish()
    }

    fun finishActivitiesOf(clazz: Class<*>) {
        for (a in activities) {
            // Compares exact runtime classes, so subclasses of clazz are left running.
            if (a.javaClass == clazz) {
                a.finish()
            }
        }
    }

    /**
     * An activity already listed is moved to the end, so the last element stays the most recently
     * pushed and no duplicate is added.
     */
    fun pushActivity(activity: Activity) {
        if (activities.contains(activity)) {
            if (activities.last != activity) {
                activities.remove(activity)
                activities.add(activity)
            }
        } else {
            activities.add(activity)
        }
    }

    fun finishAll() {
        for (a in activities) {
            a.finish()
        }


    }

}
