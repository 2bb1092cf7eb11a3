/*
 * Update details, every field nullable; the names match VersionUpdateDialog's constructor
 * parameters.
 */
package com.cytaria.camera.dawdler.bean

class UpdateInfoBean(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
