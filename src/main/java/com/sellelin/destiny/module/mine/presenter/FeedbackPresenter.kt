/*
 * Loads pages of feedback records and hands them to FeedbackActivity. After each record of type 1
 * it inserts a synthetic FeedbackBO that carries the R.string.str_return_content text. The list is
 * rebuilt only when the page has records; otherwise the response bean is passed on unchanged.
 */
package com.sellelin.destiny.module.mine.presenter

import com.blankj.utilcode.util.StringUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.module.mine.activity.FeedbackActivity
import com.sellelin.destiny.module.mine.bean.FeedbackBO
import com.sellelin.destiny.module.mine.bean.FeedbackBean
import com.sellelin.destiny.module.mine.net.FeedbackApi
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import core.ktx.net.coroutine.request

class FeedbackPresenter : ApiPresenter<FeedbackActivity>() {
    private fun getNetApi() = ApiClient.instance.createService(FeedbackApi::class.java)

    fun getFeedbackRecordList(pageNum: Int, isFirstEditReturn: Boolean, isFirstRefresh: Boolean) {
        val params = HashMap<String, Any>()
        params["pageNum"] = pageNum
        request(
            call = {
                getNetApi().getFeedbackList(ApiClient.instance.buildRequestBody(params))
            },
            success = {
                if (it == null) {
                    // A null response turns off load-more and leaves the displayed records as they
                    // are.
                    view?.setLoadMoreEnable(false)
                } else {

                    val temp = ArrayList<FeedbackBO>()
                    val records = it.list

                    if (!records.isNullOrEmpty()) {
                        // On page 1, when both first-return and first-refresh flags are set, the
                        // range stops at size-2, so the last record is dropped. Example: 3 records
                        // keep indices 0 and 1. A single record gives the empty range 0..-1, so an
                        // empty list is shown.
                        if (pageNum == 1 && isFirstEditReturn && isFirstRefresh) {
                            for (i in 0..records.size - 2) {
                                temp.add(records[i])
                                if (records[i].type == 1) {
                                    // The inserted entry's last argument is the source record's
                                    // postTime plus one, e.g. 5000 becomes 5001.
                                    temp.add(
                                        FeedbackBO(
                                            1,
                                            StringUtils.getString(R.string.str_return_content),
                                            2,
                                            null,
                                            null,
                                            records[i].postTime + 1
                                        )
                                    )
                                }
                            }
                        } else {
                            for (p in records) {
                                temp.add(p)
                                if (p.type == 1) {
                                    temp.add(
                                        FeedbackBO(
                                            1,
                                            StringUtils.getString(R.string.str_return_content),
                                            2,
                                            null,
                                            null,
                                            p.postTime + 1
                                        )
                                    )
                                }
                            }
                        }

                        // The page number and end flag come from the response, but the list is the
                        // rebuilt one that includes the inserted entries.
                        view?.showFeedbackRecords(
                            FeedbackBean(
                                temp,
                                it.pageNum,
                                it.isEnd
                            )
                        )
                    } else {
                        view?.showFeedbackRecords(it)
                    }
                }

            },
            error = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, message: String?, payload: Any?) {
                    super.showErrorToast(code, message, payload)
                    // Besides the default toast, the view is told to show its load-error state.
                    view?.showLoadError()
                }
            },
            showLoading = false
        )
    }
}
