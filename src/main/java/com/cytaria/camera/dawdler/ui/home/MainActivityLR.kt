/*
 * Hosts a two-tab bottom bar that swaps a home fragment and a me fragment inside fl_content. initV
 * creates the home fragment, then setDefaultFragment clears any fragments the FragmentManager
 * already holds, such as ones restored with the activity, and adds home. Each tab listener hides
 * both fragments, resets both tabs with updateDefault, then shows or adds its own fragment,
 * highlights its tab and commits. Each tab's selected state marks it as the active tab. initV also
 * calls AuthService.getAuth on a background thread, and back presses need a second press within
 * 2000 ms to finish.
 */
package com.cytaria.camera.dawdler.ui.home

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.ui.mine.MeLrFragment
import com.cytaria.camera.dawdler.util.AuthService

import kotlinx.android.synthetic.main.activity_home.*

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar

class MainActivityLR : LRBaseActivity() {
    var meFragment: MeLrFragment? = null
    var homeFragment: HomeLrFragment? = null
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    var firstTime: Long = 0
    val handler = Handler()

    var loadTime: Long = 0


    /**
     * 隐藏Fragment
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        // Hidden fragments stay added, so switching back shows them again instead of recreating
        // them.
        if (meFragment != null) {
            transaction.hide(meFragment!!)
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
    }
    override fun setLayoutId(): Int = R.layout.activity_home

    override fun initV(savedInstanceState: Bundle?) {

        // 沉浸状态栏
        ImmersionBar.with(this).let {
            it.statusBarDarkFont(false)
            it.statusBarColor(R.color.color_33)
            it.init()
        }


        loadTime = System.currentTimeMillis()
        // setDefaultFragment dereferences homeFragment with !!, so it must be created before that
        // call.
        if (homeFragment == null) {
            homeFragment = HomeLrFragment()
        }

        setDefaultFragment()

        ll_two.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The tab's selected state marks the active tab, so tapping the current tab does
                // nothing.
                if (ll_two.isSelected) {
                    return
                }

                //2.通过supportFragmentManager开启一个事务
                val beginTransaction = supportFragmentManager.beginTransaction()
                hideFragment(beginTransaction)
                // Clears both tabs' selection, colors and icons so only the tab chosen below ends
                // up highlighted.
                updateDefault()

                ImmersionBar.with(this@MainActivityLR).let {
                    it.statusBarDarkFont(true)
                    it.init()
                }
                if (homeFragment == null) {
                    homeFragment = HomeLrFragment()
                    beginTransaction.add(
                        R.id.fl_content, homeFragment!!
                    )
                } else {
                    beginTransaction.show(homeFragment!!)
                }
                tv_two.setTextColor(resources.getColor(R.color.main_color))
                iv_two.setImageResource(R.mipmap.ic_tab_home_lc)

                ll_two.setSelected(true)
                beginTransaction.commit()
            }
        })

        ll_three.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ll_three.isSelected) {
                    return
                }

                //2.通过supportFragmentManager开启一个事务
                val beginTransaction = supportFragmentManager.beginTransaction()
                hideFragment(beginTransaction)
                updateDefault()
                ImmersionBar.with(this@MainActivityLR).let {
                    it.statusBarDarkFont(true)
                    it.init()
                }
                if (meFragment == null) {
                    meFragment = MeLrFragment()
                    beginTransaction.add(
                        R.id.fl_content, meFragment!!)
                } else {
                    // An existing me fragment has getData called each time it is shown again.
                    meFragment!!.getData()
                    beginTransaction.show(meFragment!!)
                }
                tv_three.setTextColor(resources.getColor(R.color.main_color))
                iv_three.setImageResource(R.mipmap.ic_8_me_selected)

                ll_three.setSelected(true)
                beginTransaction.commit()
            }
        })

        // Runs getAuth off the main thread; its result is not used here.
        Thread {
            AuthService.getAuth()
        }.start()
    }

    /**
     * 设置默认的Fragment
     */
    private fun setDefaultFragment() {
        //1.获取supportFramgmentManager
        val fragments = supportFragmentManager.fragments
        // Each fragment is removed in its own committed transaction; these commits are queued
        // before the add below, so the home fragment ends up alone in the container.
        if (null != fragments && fragments.size > 0){
            for (f in fragments){
                val bt = supportFragmentManager.beginTransaction()
                bt.remove(f)
                bt.commit()
            }
        }
        //沉浸式状态栏
        ImmersionBar.with(this).let {
            it.statusBarDarkFont(true)
            it.init()
        }

        //2.通过supportFragmentManager开启一个事务
        val beginTransaction = supportFragmentManager.beginTransaction()
        //3.向容器内添加frgment
        beginTransaction.add(
            R.id.fl_content, homeFragment!!)

        //4.提交事务
        beginTransaction.commit()


        tv_two.setTextColor(resources.getColor(R.color.main_color))
        iv_two.setImageResource(R.mipmap.ic_tab_home_lc)

        // Marks home as the active tab, so its listener returns early until another tab is chosen.
        ll_two.setSelected(true)
    }



    private fun updateDefault() {
        ll_three.setSelected(false)
        ll_two.setSelected(false)

        ll_bot.setBackgroundColor(resources.getColor(R.color.white))
        tv_two.setTextColor(resources.getColor(R.color.text_99))
        tv_three.setTextColor(resources.getColor(R.color.text_99))


        iv_two.setImageResource(R.mipmap.ic_1_home)
        iv_three.setImageResource(R.mipmap.ic_8_me)
    }

    override fun initD() {
    }



    override fun onBackPressed() {
        val curTime = System.currentTimeMillis()
        // Example: with firstTime 0, a press at 10000 ms shows the toast and stores 10000; a press
        // at 11500 gives 1500 and finishes; a press at 13000 instead gives 3000 and shows the
        // toast again.
        if (curTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = curTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops anything still queued on handler so nothing runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
