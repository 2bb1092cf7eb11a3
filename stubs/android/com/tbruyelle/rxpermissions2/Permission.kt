// Stand-in for the RxPermissions library's result (see RxPermissions.kt).
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)
