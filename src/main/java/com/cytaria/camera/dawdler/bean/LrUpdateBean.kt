/*
 * Payload of the config call: a status and a nullable configValue string.
 */
package com.cytaria.camera.dawdler.bean

class LrUpdateBean(val status: Int, val configValue: String?)
