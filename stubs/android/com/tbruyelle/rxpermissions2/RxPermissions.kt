// Stand-in for the RxPermissions library (not served by a registry): the device's permission state
// is the answer, and no system prompt is drawn.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class RxPermissions(private val fragment: Fragment) {

    /** Emits one Permission for all the names: granted only when every one is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.fromCallable {
        val refused = permissions.filter {
            ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        Permission(
            permissions.joinToString(", "),
            refused.isEmpty(),
            refused.any { fragment.shouldShowRequestPermissionRationale(it) }
        )
    }
}
