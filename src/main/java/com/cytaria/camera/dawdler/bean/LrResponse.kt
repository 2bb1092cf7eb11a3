package com.cytaria.camera.dawdler.bean

/** The app server's envelope: code 200 means success, data the payload. */
class LrResponse<T>(val code: Int, val message: String?, val data: T)
