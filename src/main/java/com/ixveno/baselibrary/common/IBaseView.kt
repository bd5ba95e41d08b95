package com.ixveno.baselibrary.common

/** A view that can take down the loading state it is showing. */
interface IBaseView {
    fun hideLoading()
}
