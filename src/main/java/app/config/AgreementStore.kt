/*
 * Stores the agreement flag in "app_config" preferences under "agreement_status"; reading before
 * any write returns false.
 */
package app.config

import com.cytaria.camera.dawdler.util.SPUtils

object AgreementStore {

    fun getAgreementStatus(): Boolean {
        return SPUtils.getInstance("app_config").getBoolean("agreement_status",false)
    }

    fun setAgreementStatus(boolean: Boolean) {
        SPUtils.getInstance("app_config").put("agreement_status",boolean)
    }

}
