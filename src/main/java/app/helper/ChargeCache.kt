package app.helper

import com.sellelin.destiny.module.mine.bean.ChargeBean

/** The last recharge page answer, shared by the recharge screen, its presenter and popups. */
object ChargeCache {

    private var chargeBean: ChargeBean? = null

    fun getChargeBean(): ChargeBean? = chargeBean

    fun setChargeBean(bean: ChargeBean?) {
        chargeBean = bean
    }
}
