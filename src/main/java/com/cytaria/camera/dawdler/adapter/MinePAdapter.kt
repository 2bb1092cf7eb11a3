/*
 * Binds My works pictures into a grid. convert loads each picUrl with Glide and, in edit mode,
 * shows a chooser whose selected state comes from a set of chosen positions. Only
 * setAllPictureNoChoose calls notifyDataSetChanged, so after isEdit or setChooseDeletePicture the
 * caller has to refresh the list itself.
 */
package com.cytaria.camera.dawdler.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.bean.MinePicBean

/** The grid of My works; in edit mode each picture shows whether it is chosen. */
class MinePAdapter(private val mContext: Context, data: MutableList<MinePicBean>) :
    BaseQuickAdapter<MinePicBean, BaseViewHolder>(R.layout.item_mine_pic, data) {

    private var edit = false
    /**
     * Keys are positions, matched in convert against holder.layoutPosition, not the items
     * themselves.
     */
    private val chosen = HashSet<Int>()

    fun isEdit(isEdit: Boolean) {
        edit = isEdit
    }

    fun setAllPictureNoChoose() {
        chosen.clear()
        notifyDataSetChanged()
    }

    fun setChooseDeletePicture(position: Int, choose: Boolean) {
        if (choose) chosen.add(position) else chosen.remove(position)
    }

    fun deleteChooseDeletePicture(position: Int) {
        chosen.remove(position)
    }

    override fun convert(holder: BaseViewHolder, item: MinePicBean) {
        Glide.with(mContext).load(item.picUrl).into(holder.getView<ImageView>(R.id.iv_pic))
        val choose = holder.getView<View>(R.id.iv_choose)
        choose.visibility = if (edit) View.VISIBLE else View.GONE
        choose.isSelected = chosen.contains(holder.layoutPosition)
    }
}
