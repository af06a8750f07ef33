package com.talladex.base.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the app's open activities once initialize has run: the one in front (currentActivity)
 * and all of them, to finish them together.
 */
class AppManager {
    companion object {
        private val activities = ArrayList<Activity>()

        @JvmStatic
        var currentActivity: Activity? = null
            private set

        @JvmStatic
        fun initialize(application: Application) {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    activities.add(activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    currentActivity = activity
                }

                override fun onActivityDestroyed(activity: Activity) {
                    activities.remove(activity)
                    if (currentActivity === activity) {
                        currentActivity = null
                    }
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }

        @JvmStatic
        fun finishAllActivities() {
            for (activity in ArrayList(activities)) {
                activity.finish()
            }
        }
    }
}
