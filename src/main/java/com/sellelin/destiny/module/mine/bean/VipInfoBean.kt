/*
 * Wraps the mutable list of VIP products, each one a VipProductBO.
 */
package com.sellelin.destiny.module.mine.bean

data class VipInfoBean(
    var productList: MutableList<VipProductBO>
) {

}
