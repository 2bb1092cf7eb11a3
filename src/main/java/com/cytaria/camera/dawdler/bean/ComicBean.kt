package com.cytaria.camera.dawdler.bean

/**
 * Response body of every image endpoint in ApiService: a log_id and a nullable image.
 */
class ComicBean(val log_id: Long, val image: String?)
