/*
 * Shows the table records through a SmartLoadListView. initView gives the list its row layout, its
 * empty text, a binder for each row and a page callback that forwards the page number and refresh
 * flag to TableRecordPresenter. The presenter answers through showRecords or getDataError, and
 * both hand the result back to the list view to place or report. initData starts the first load,
 * so the callbacks set in initView must already be in place.
 */
package com.sellelin.destiny.module.mine.activity

import android.content.Intent
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.base.SmartLoadListView
import com.sellelin.destiny.module.mine.bean.TableRecordBO
import com.sellelin.destiny.module.mine.bean.TableRecordBean
import com.sellelin.destiny.utils.TimeUtils
import com.sellelin.destiny.utils.image.ImageLoader
import com.ixveno.baselibrary.common.ClickUtils

/**
 * The table (video dating) record: who I dated and when, page after page from
 * TableRecordPresenter; opened from the Mine tab.
 */
class TableRecordActivity : BaseActivity<TableRecordPresenter>() {

    /**
     * Built on first use from the app's format resource, then reused for every row.
     */
    private val dateFormat by lazy {
        TimeUtils.getDateFormat(MainApplication.application.getString(R.string.time_yyyyMMddHHmm_1))
    }

    /**
     * Looked up on every access rather than kept in a field.
     */
    private val listView: SmartLoadListView<TableRecordBO>
        get() = findViewById(R.id.record_list)

    override fun getLayoutId(): Int = R.layout.activity_table_record

    override fun createPresenter(): TableRecordPresenter = TableRecordPresenter()

    override fun initView() {
        listView.setItemLayoutId(R.layout.item_table_record)
            .setEmptyText(MainApplication.application.getString(R.string.str_has_no_recode))
            .setConvertCallback { holder, item, _ ->
                holder.setText(R.id.tv_nickname, item.userInfo.nickname)
                holder.setText(R.id.tv_content, item.content)
                // item.time goes straight to the shared formatter.
                holder.setText(R.id.tv_date, dateFormat.format(item.time))
                // The gender is passed along with the avatar url and the target view.
                ImageLoader.loadAvatarByGender(
                    this, item.userInfo.avatar, holder.getView<ImageView>(R.id.iv_avatar), item.userInfo.gender
                )
            }
            .setGetDataCallback { pageNum, isRefresh ->
                presenter?.loadListData(pageNum, isRefresh)
            }
    }

    override fun initData() {
        // A refresh, which asks for page 1.
        listView.initialize()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
    }

    /** A page arrived: the first page replaces the list, later ones are appended. */
    fun showRecords(bean: TableRecordBean?, isRefresh: Boolean) {
        // With a null bean, both the list and the end flag go through as null.
        listView.setPageData(bean?.list, bean?.isEnd, isRefresh)
    }

    /**
     * Forwards a failed load to the list view.
     */
    fun getDataError() {
        listView.getDataError()
    }

    companion object {
        @JvmStatic
        fun start() {
            // With no activity on top, the application context is used, which is why NEW_TASK may
            // be added below.
            val context = ActivityUtils.getTopActivity() ?: MainApplication.application
            val intent = Intent(context, TableRecordActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
