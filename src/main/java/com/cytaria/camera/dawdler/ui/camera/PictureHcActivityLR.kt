/*
 * Turns one chosen photo into a processed image with one of five remote operations, shows progress
 * while it waits, and then hands the saved result to a follow-up screen. initV reads the operation
 * "type" and image path from the intent, previews the photo and starts a Lottie animation. initD
 * then compresses that file, Base64-encodes it and calls the request method that matches type.
 * Each request method runs in a main-thread coroutine, decodes the returned image, saves it to
 * savePath and calls updateUi. Clicking the unlock view reads savePath and routes to the result
 * screen.
 */
package com.cytaria.camera.dawdler.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.bean.ComicBean
import com.cytaria.camera.dawdler.net.RetrofitClient
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.util.Base64Util
import com.cytaria.camera.dawdler.util.FileUtils
import com.cytaria.camera.dawdler.util.MmkvUtil
import com.cytaria.camera.dawdler.util.RxUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil
import com.cytaria.camera.dawdler.util.ToastUtils

import java.io.File
import java.net.UnknownHostException
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.bumptech.glide.Glide
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

//图片合成页面
class PictureHcActivityLR : LRBaseActivity() {

    /**
     * Stays null until a request succeeds, and toPictureComposition does nothing while it is null,
     * so clicking the unlock view before then has no effect.
     */
    var savePath: String? = null

    /**
     * Set from the "imageUri" extra in initV; initD compresses this file, and type 5 also forwards
     * it to the next screen as "firstImage".
     */
    var iamgeUris: String? = null

    override fun setLayoutId() = R.layout.activity_picture_hc

    //图片合成方式 1-风格转换(卡通) 2-人像动漫化 3-黑白图像上色 4-图像去雾 5-图像对比度增强
    var type = 1

    /**
     * Holds the latest response from whichever request ran; its log_id and image fields decide
     * whether the page closes or saves a result.
     */
    var configs: ComicBean? = null

    var mImageUri: String? = null

    /**
     * Holds only the job of the last request started; onDestroy cancels it so a reply arriving
     * after the page is gone does not save a file or touch views.
     */
    var lanuch: Job? = null

    /**
     * Reads iamgeUris and type, so it needs initV to have filled them first.
     */
    override fun initD() {
        //压缩图片后再转为Base64上传
        val builder = Luban.compress(this@PictureHcActivityLR, FileUtils.getFileByPath(iamgeUris))
        builder.putGear(4)
        builder.launch(object : OnCompressListener {
                override fun onStart() {

                }

                // Example: with type 1 the map holds image, option="cartoon" and access_token in
                // that insertion order; types 2 to 5 send only image and access_token. A type
                // outside 1 to 5 matches no branch, so no request is sent and the animation keeps
                // playing.
                override fun onSuccess(file: File?) {
                    val base64Str = Base64Util.encode(FileUtils.readFileByBytes(file?.absolutePath))
                    when (type) {
                        1 -> {
                            val map = LinkedHashMap<String, Any>()
                            map["image"] = base64Str!!
                            map["option"] = "cartoon"
                            map["access_token"] = MmkvUtil.getString("access_token")
                            getStyleTranse(map)
                        }
                        2 -> {
                            val map = LinkedHashMap<String, Any>()
                            map["image"] = base64Str!!
                            map["access_token"] = MmkvUtil.getString("access_token")
                            getSelfieAnime(map)
                        }
                        3 -> {
                            val map = LinkedHashMap<String, Any>()
                            map["image"] = base64Str!!
                            map["access_token"] = MmkvUtil.getString("access_token")
                            getColourize(map)
                        }
                        4 -> {
                            val map = LinkedHashMap<String, Any>()
                            map["image"] = base64Str!!
                            map["access_token"] = MmkvUtil.getString("access_token")
                            getDehaze(map)
                        }
                        5 -> {
                            val map = LinkedHashMap<String, Any>()
                            map["image"] = base64Str!!
                            map["access_token"] = MmkvUtil.getString("access_token")
                            getContrastEnhance(map)
                        }
                    }
                }

                // Nothing can be sent, so the page closes as it does when a request fails.
                override fun onError(e: Throwable?) {
                    dismissProgressDialog()
                    finish()
                }

            })

    }


    /**
     * All five request methods follow this flow and differ only in the service call. It runs on
     * Dispatchers.Main, so finish and updateUi touch views on the UI thread.
     */
    fun getStyleTranse(map: MutableMap<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = RetrofitClient(3).service.getStyleTranse(map)
                // A log_id of 18 closes the page without saving anything; any other value goes on
                // to read image.
                if (configs!!.log_id == 18L) {
                    finish()
                } else {
                    // The Base64 image in the response is decoded to bytes, turned into a bitmap
                    // and written to a file; the returned path enables the unlock view.
                    savePath = FileUtils.saveBitmap(FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),this@PictureHcActivityLR)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                // Any other failure, including a null response field, closes the page with no
                // message.
                finish()
            }
        }
    }

    fun getSelfieAnime(map: MutableMap<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Same steps as getStyleTranse, using the getSelfieAnime service call.
                configs = RetrofitClient(3).service.getSelfieAnime(map)
                if (configs!!.log_id == 18L) {
                    finish()
                } else {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                            this@PictureHcActivityLR
                    )
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }
        }
    }

    fun getColourize(map: MutableMap<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Same steps as getStyleTranse, using the getColourize service call.
                configs = RetrofitClient(3).service.getColourize(map)
                if (configs!!.log_id == 18L) {
                    finish()
                } else {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),
                        this@PictureHcActivityLR
                    )
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }
        }
    }

    fun getDehaze(map: MutableMap<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Same steps as getStyleTranse, using the getDehaze service call.
                configs = RetrofitClient(3).service.getDehaze(map)
                if (configs!!.log_id == 18L) {
                    finish()
                } else {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),this@PictureHcActivityLR)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }
        }
    }

    fun getContrastEnhance(map: MutableMap<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Same steps as getStyleTranse; its result later goes to ImgEnhanceActivityLR
                // instead of the common result screen.
                configs = RetrofitClient(3).service.getContrastEnhance(map)
                if (configs!!.log_id == 18L) {
                    finish()
                } else {
                    savePath = FileUtils.saveBitmap(
                        FileUtils.bytes2Bitmap(Base64Util.decode(configs!!.image)),this@PictureHcActivityLR)
                    updateUi()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()

            } catch (e: Exception) {
                finish()
            }
        }
    }

    override fun initV(savedInstanceState: Bundle?) {
//导入布局沉浸式
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_bg))
        // Defaults to 1, the cartoon style, when the caller sends no type.
        type = this.intent.getIntExtra("type", 1)
        iamgeUris = intent?.getStringExtra("imageUri")
        // The preview and animation start only when the extra is present.
        intent?.getStringExtra("imageUri")?.let { toCreateComicImage(it) }

        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_view_unlock_video), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPictureComposition()
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
    }


    /**
     * Its pending callbacks and messages are cleared in onDestroy.
     */
    val mHandler = Handler()

    private fun toCreateComicImage(imageUri: String) {
        this.mImageUri = imageUri
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture))
        findViewById<LottieAnimationView>(R.id.iv_composition).setAnimation("xjsm.json")
        findViewById<LottieAnimationView>(R.id.iv_composition).playAnimation()

    }


    /**
     * Example: with type 5 and a saved result, ImgEnhanceActivityLR receives both savePath and the
     * original image path; types 1 to 4 get only savePath on ResultCameraActivityLR.
     */
    private fun toPictureComposition() {
        savePath?.let {
            when (type) {
                1, 2,3,4 -> {
                    val intent = Intent(this@PictureHcActivityLR, ResultCameraActivityLR::class.java)
                    intent.putExtra("savePath", it)
                    startActivity(intent)
                }
                5 -> {
                    val intent = Intent(this@PictureHcActivityLR, ImgEnhanceActivityLR::class.java)
                    intent.putExtra("savePath", it)
                    intent.putExtra("firstImage", iamgeUris)
                    startActivity(intent)
                }
            }

            // The page closes even for a type outside 1 to 5, where no screen was started.
            finish()
        }
    }


    /**
     * Stops the animation, the pending request and the handler so nothing runs against a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(R.id.iv_composition).cancelAnimation()
        lanuch?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Called only after the result file is saved; it hides the progress animation and tip and
     * shows the top bar.
     */
    fun updateUi() {
        findViewById<LottieAnimationView>(R.id.iv_composition).pauseAnimation()
        findViewById<LottieAnimationView>(R.id.iv_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_composition_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_title_top).visibility = View.VISIBLE
    }
}
