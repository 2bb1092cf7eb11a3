/*
 * One picture in My works; picUrl is what MinePAdapter loads.
 */
package com.cytaria.camera.dawdler.bean

class MinePicBean {
    var picUrl: String? = null
}
