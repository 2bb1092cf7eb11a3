/*
 * A process-wide list of live activities, filled and emptied by LRBaseActivity's onCreate and
 * onDestroy. popAllActivity finishes a copy of the list, so removals made during finish cannot
 * disturb the loop.
 */
package com.cytaria.camera.dawdler.util

import android.app.Activity

class YIActivityUtil private constructor() {

    private val activities = ArrayList<Activity>()

    companion object {
        private val instance = YIActivityUtil()
        fun getInstance() = instance
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every open screen. */
    fun popAllActivity() {
        ArrayList(activities).forEach { it.finish() }
        activities.clear()
    }
}
