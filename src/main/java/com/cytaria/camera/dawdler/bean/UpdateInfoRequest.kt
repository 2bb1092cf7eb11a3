/*
 * Request body for the config call; all three fields start null.
 */
package com.cytaria.camera.dawdler.bean

class UpdateInfoRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
