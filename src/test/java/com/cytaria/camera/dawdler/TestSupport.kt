package com.cytaria.camera.dawdler

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.InvocationTargetException
import java.net.BindException

/**
 * The stub server (stubs/server/StubServer.java, in the default package, so reached by reflection)
 * on the port that the settings name, started once for all tests.
 */
val stubServer: Any? by lazy {
    try {
        Class.forName("StubServer").getMethod("start", Int::class.javaPrimitiveType).invoke(null, 8787)
    } catch (e: InvocationTargetException) {
        if (e.targetException !is BindException) throw e
        null
    }
}

/** Runs the main looper until cond holds, while background work (threads, HTTP) goes on. */
fun idleUntil(timeoutMs: Long = 10000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return true
        Thread.sleep(20)
    }
    return cond()
}
