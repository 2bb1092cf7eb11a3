/*
 * Shows a three-column grid of saved picture paths read from the shared-preferences list
 * "templates", keeping only paths whose files still exist. An edit button switches the grid into
 * selection mode. In that mode, taps add or remove paths in chooseDeletePicture and update a count
 * label. Outside that mode, a tap opens ShowPicActivityLR with the path. The delete button
 * confirms through a dialog, then removes the selected paths from the stored list and reloads.
 * initFView must create minePAdapter before getData runs, because getData dereferences it. A
 * separate helper requests storage and camera permissions, then opens a camera or
 * picture-selection screen according to a type code.
 */
package com.cytaria.camera.dawdler.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.adapter.MinePAdapter
import com.cytaria.camera.dawdler.bean.MinePicBean
import com.cytaria.camera.dawdler.dialogutils.DeleteFileDialog
import com.cytaria.camera.dawdler.dialogutils.PermissionsTipDialog
import com.cytaria.camera.dawdler.ui.base.BaseLrFragment
import com.cytaria.camera.dawdler.ui.camera.SelectPictureActivityLR
import com.cytaria.camera.dawdler.ui.camera.TakeCamActivityLR
import com.cytaria.camera.dawdler.util.PermissionUtil
import com.cytaria.camera.dawdler.util.RxUtils
import com.cytaria.camera.dawdler.util.SharedPreUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil
import com.cytaria.camera.dawdler.util.ToastUtils

import java.io.File
import java.util.ArrayList

import com.tbruyelle.rxpermissions2.RxPermissions

class MeLrFragment : BaseLrFragment() {

    /**
     * Selection-mode flag. The edit button toggles it, and getData forces it back to false when
     * the list comes back empty.
     */
    var isEdit = false
    var minePAdapter: MinePAdapter? = null
    /**
     * Holds picture paths, not grid positions. The click handler toggles each path, so a path
     * appears here at most once. The delete handler removes these exact strings from the stored
     * list.
     */
    val chooseDeletePicture: MutableList<String> = ArrayList()
    /**
     * The same list object is given to the adapter's constructor and later set as its data.
     * getData clears and refills it in place.
     */
    var dataList: MutableList<MinePicBean> = ArrayList()
    var deleteFileDialog: DeleteFileDialog? = null
    private var permissionsDialog: PermissionsTipDialog? = null
    /**
     * Set from the requested type inside the permission callback, just before the routing switch
     * reads it.
     */
    private var pos = 1

    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: Int) {
        // requestEachCombined emits one combined result for all three permissions. That result
        // counts as granted only when every permission is granted.
        RxPermissions(this).requestEachCombined(*permissions).subscribe { permission ->
            pos = type
            if (permission.granted) {
                when (pos) {
                    // Example routing: type 5 starts TakeCamActivityLR with isTake true, and type
                    // 7 starts SelectPictureActivityLR. A type outside these lists, such as 0 or
                    // 9, starts nothing.
                    1, 2, 4, 5, 8 -> {
                        val intent = Intent(activity, TakeCamActivityLR::class.java)
                        intent.putExtra("type", type)
                        intent.putExtra("isTake", true)
                        startActivity(intent)
                    }
                    3, 6, 7 -> {
                        val intent = Intent(activity, SelectPictureActivityLR::class.java)
                        intent.putExtra("type", type)
                        startActivity(intent)
                    }
                }
            }  else {
                // If the system would still show a rationale, dialog type 1 asks for the
                // permissions again. Otherwise dialog type 2 sends the user to the app settings.
                if (permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog(1, type)
                } else {
                    showPermissionDialog(2, type)
                }
            }
        }
    }

    // dialogType 1 asks for the permissions again, any other value opens the app settings
    private fun showPermissionDialog(dialogType: Int, type: Int) {
        // The dialog is created once and reused. The listener is replaced on every call, so sure()
        // always acts on the latest dialogType and type.
        if (permissionsDialog == null) permissionsDialog = PermissionsTipDialog(requireContext())
        permissionsDialog!!.setOnSelectButtonListener(object : PermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                if (dialogType == 1) {
                    checkAndRequestPermission(type)
                } else {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })
        permissionsDialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun getData() {
        dataList.clear()
        // Stored paths whose files are gone from disk are skipped but stay in storage. For
        // example, three stored paths with one missing file give two tiles.
        var temData = SharedPreUtils.getInstance().getDataList("templates")
        for (item in temData) {
            val minePicBean = MinePicBean()
            if (File(item).exists()) {
                minePicBean.picUrl = item
                dataList.add(minePicBean)
            }
        }
        // With nothing to show, the screen leaves edit mode, hides the edit button, resets its
        // label and background, and clears the selection in both the list and the adapter. A later
        // non-empty load therefore starts with nothing selected.
        if (dataList.size == 0) {
            isEdit = false
            requireView().findViewById<View>(R.id.tv_edit)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
            requireView().findViewById<TextView>(R.id.tv_edit).background = resources.getDrawable(R.drawable.bg_edit_normal)
            requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
            minePAdapter!!.isEdit(false)
            minePAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        } else {
            requireView().findViewById<View>(R.id.tv_edit)?.visibility = View.VISIBLE
        }
        // the adapter's data setter is internal to the BRVAH module
        minePAdapter!!.data = dataList
        // The whole data list was replaced, so every cell is rebound rather than just one item.
        minePAdapter!!.notifyDataSetChanged()
    }

    override fun setLayoutResId(): Int = R.layout.fragment_mine

    override fun initFData() {
        // Pulling to refresh shows the spinner, then reloads from storage after a delay.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)?.setOnRefreshListener {
            // Keeps the refresh spinner for 2000 ms, then stops it and reloads, unless the view is
            // gone by then.
            Handler().postDelayed({
                // The fragment's view can be destroyed during the delay, and requireView would
                // then throw.
                if (view == null) return@postDelayed
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                getData()
            }, 2000)
        }

        requireView().findViewById<TextView>(R.id.tv_edit)?.setOnClickListener {
            // Leaving edit mode clears chooseDeletePicture and the adapter's marks together so the
            // two stay in step. Entering edit mode shows the delete bar with the count label
            // reset.
            if (isEdit) {
                isEdit = false
                requireView().findViewById<TextView>(R.id.tv_edit).text = "编辑"
                requireView().findViewById<TextView>(R.id.tv_edit).background = resources.getDrawable(R.drawable.bg_edit_normal)
                requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                chooseDeletePicture.clear()
                minePAdapter!!.setAllPictureNoChoose()
                minePAdapter!!.isEdit(false)
                minePAdapter!!.notifyDataSetChanged()
            } else {
                isEdit = true
                requireView().findViewById<TextView>(R.id.tv_edit).text = "取消"
                requireView().findViewById<TextView>(R.id.tv_edit).background = resources.getDrawable(R.drawable.bg_edit_cancel)
                requireView().findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                minePAdapter!!.isEdit(true)
                minePAdapter!!.notifyDataSetChanged()
            }
        }

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // With nothing selected, a toast is shown instead of the confirmation dialog.
                if (chooseDeletePicture.size > 0) {
                    if (deleteFileDialog == null) {
                        deleteFileDialog = DeleteFileDialog(activity!!)
                    }
                    deleteFileDialog!!.setOnSelectButtonListener(object : DeleteFileDialog.OnSelectQuitListener {
                        override fun sure() {
                            val temData = SharedPreUtils.getInstance().getDataList("templates") as MutableList<String>
                            // removeAll drops every entry equal to a selected path, including any
                            // duplicates in the stored list.
                            temData.removeAll(chooseDeletePicture)
                            SharedPreUtils.getInstance().setDataList("templates", temData)
                            requireView().findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                            chooseDeletePicture.clear()
                            // Reloads after the stored list is written back, so the grid reflects
                            // the removal. If nothing remains, getData also ends edit mode.
                            getData()
                            minePAdapter!!.setAllPictureNoChoose()
                            ToastUtils.showLong("删除成功")
                        }
                    })
                    deleteFileDialog!!.show()
                } else {
                    ToastUtils.showLong("请先选择要删除的图片~")
                }
            }
        })
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<RelativeLayout>(R.id.rl))
        StatusBarUtil.darkMode(activity!!)

        // Three tiles per row.
        val layoutManager = GridLayoutManager(activity!!, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).layoutManager = layoutManager
        minePAdapter = MinePAdapter(activity!!, dataList)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_fragment).adapter = minePAdapter

        val emptyNullView = LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_wm, null)
        emptyNullView.findViewById<TextView>(R.id.error_subtitle).text = "暂无照片内容\n快去首页试用特色相机吧"
        // The adapter shows this inflated view in place of the grid whenever its data is empty.
        minePAdapter!!.setEmptyView(emptyNullView)
        minePAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Selection is tracked by picUrl, while the adapter is told the position so only
                // that cell redraws.
                val bean = adapter.data[position] as MinePicBean
                if (isEdit) {
                    if (chooseDeletePicture.contains(bean.picUrl)) {
                        chooseDeletePicture.remove(bean.picUrl)
                        minePAdapter!!.deleteChooseDeletePicture(position)
                    } else {
                        // getData sets picUrl on every bean it adds, so it is set here.
                        chooseDeletePicture.add(bean.picUrl!!)
                        minePAdapter!!.setChooseDeletePicture(position, true)
                    }
                    minePAdapter!!.notifyItemChanged(position)
                    // The label shows the selection size, for example 2 after two taps on
                    // different pictures, and returns to the no-selection text when the count
                    // drops to 0.
                    if (chooseDeletePicture.size == 0) {
                        requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                            "未选择照片"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_delete_number).text =
                            "选择" + chooseDeletePicture.size + "张照片"
                    }
                } else {
                    startActivity(
                        Intent(context!!, ShowPicActivityLR::class.java)
                            .putExtra("url", bean.picUrl)
                    )
                }
            }
        })
        // First load, done after the adapter and empty view are in place.
        getData()
    }

    override fun onResume() {
        super.onResume()
        // getData uses minePAdapter with !!, so reloading waits until initFView has created the
        // adapter. After that, each resume picks up changes made by other screens.
        if (minePAdapter != null) {
            getData()
        }
    }

}
