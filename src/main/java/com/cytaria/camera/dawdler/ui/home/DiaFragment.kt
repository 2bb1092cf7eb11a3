/*
 * Shows a progress dialog whose message comes from a string resource, falling back to
 * R.string.loading. show() stores the message and the cancelable flag, queues removal of any
 * pending instance, then adds the fragment under a fixed tag. The isShown flag is what show()
 * checks to avoid adding the fragment twice; show() sets it, and dismiss() and onDismiss() clear
 * it. show() and dismiss() both hold DIALOG_LOCK while they change the transaction and the flag.
 */
package com.cytaria.camera.dawdler.ui.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cytaria.camera.dawdler.R

class DiaFragment : DialogFragment() {

    companion object {

        fun newInstance(): DiaFragment {
            return DiaFragment()
        }

    }

    /**
     * True from the moment an add is committed until the dialog is dismissed by any route.
     */
    private var isShown: Boolean = false
    private val DIALOG_LOCK = Any()
    private var messageResId: Int? = null

    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                // Unlike dismiss(), dismissAllowingStateLoss() still works after the host has
                // saved its state; if it throws, the flag stays true.
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                isShown = true
            }
        }
    }

    // Back or an outside tap closes a cancelable dialog without calling dismiss().
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShown = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        // show() sets messageResId before the fragment is added, so the view reads the requested
        // text; if show() was never called, it falls back to the loading string.
        tvMessage.text = getString(messageResId ?: R.string.loading)
    }

    fun show(manager: FragmentManager, resId: Int, cancelable: Boolean = false) {
        messageResId = resId
        isCancelable = cancelable
        synchronized(DIALOG_LOCK) {
            // Drop any pending instance of this dialog before adding it again
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            // The removal above is only scheduled by commit(), so isAdded can still be true here;
            // in that case the fragment is dismissed before it is added again.
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        val ftt = manager.beginTransaction()
                        ftt.add(this, "progressDialogFragment")
                        ftt.commit()
                        isShown = true
                    }
                } catch (ex: Exception) {
                    isShown = false
                }
            }
        }
    }
}
