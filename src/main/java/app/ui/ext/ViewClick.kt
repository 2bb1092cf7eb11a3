/*
 * Sets a click listener that runs the block on the clicked view as T.
 */
package app.ui.ext

import android.view.View

fun <T : View> T.clickView(block: T.() -> Unit) {
    setOnClickListener {
        block(it as T)
    }
}
