/*
 * Request body for the feedback call; content holds the user's text.
 */
package com.cytaria.camera.dawdler.bean

class Feedback(var content: String? = null)
