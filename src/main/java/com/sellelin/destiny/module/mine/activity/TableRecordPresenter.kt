/*
 * Presenter for TableRecordActivity that loads one page of records. It sends pageNum through
 * tableRecordListCoroutine and passes the result and the refresh flag to showRecords.
 */
package com.sellelin.destiny.module.mine.activity

import app.net.ApiErrorHandler
import app.net.ApiPresenter
import base.ext.request
import com.sellelin.destiny.module.mine.bean.TableRecordBean

/**
 * 接口聚合
 */
class TableRecordPresenter: ApiPresenter<TableRecordActivity>() {
    /**
     * 加载记录列表.
     * @param pageNum      页码
     * @param isRefresh    是否刷新
     */
    fun loadListData(pageNum: Int, isRefresh: Boolean) {
        val params: HashMap<String, Any> = HashMap()
        params["pageNum"] = pageNum
        // The loading indicator shows only for refreshes, not for later pages.
        request({tableRecordListCoroutine(params)},
            { bean ->//正常返回
                view?.showRecords(bean, isRefresh)
            },
            object : ApiErrorHandler(){
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    super.showErrorToast(code, msg, data)
                    // After the default error toast, the view is also told through getDataError.
                    view?.getDataError()
                }
            }, isShowLoading = isRefresh)
    }
}
