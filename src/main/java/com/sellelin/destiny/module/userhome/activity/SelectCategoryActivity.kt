package com.sellelin.destiny.module.userhome.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.userhome.adapter.CategoryAdapter
import com.sellelin.destiny.module.userhome.bean.CategoryBean
import com.sellelin.destiny.module.userhome.bean.UserEditDataReturnBean
import com.ixveno.baselibrary.common.ClickUtils

/**
 * Chooses my personal labels from the server's list, at most maxSelectCounts of them, and saves
 * them to my profile as one comma-separated value; the saved value goes back to the caller under
 * KEY_CATEGORY.
 */
class SelectCategoryActivity : BaseActivity<SelectCategoryPresenter>() {

    private val adapter by lazy { CategoryAdapter() }

    private var maxSelect = 0

    override fun getLayoutId(): Int = R.layout.activity_select_category

    override fun createPresenter(): SelectCategoryPresenter = SelectCategoryPresenter()

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_category)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // A further label is refused once the limit is reached; a limit of 0 means none.
            if (!item.isSelect && maxSelect > 0 && adapter.data.count { it.isSelect } >= maxSelect) {
                return@setOnItemClickListener
            }
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
        }
    }

    override fun initData() {
        presenter?.getCategory()
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.iv_back)) {
            finish()
        }
        ClickUtils.setClickListener(findViewById(R.id.tv_save)) {
            val value = adapter.data.filter { it.isSelect }.joinToString(",") { it.name }
            presenter?.completeEditInfo(KEY_LABEL, value)
        }
    }

    fun setCategoryData(bean: CategoryBean) {
        hideLoading()
        maxSelect = bean.maxSelectCounts
        adapter.setList(bean.categoryList)
    }

    fun onEditResult(result: UserEditDataReturnBean?, value: String) {
        setResult(RESULT_OK, Intent().putExtra(KEY_CATEGORY, value))
        finish()
    }

    companion object {
        const val KEY_CATEGORY = "KEY_CATEGORY"
        private const val KEY_LABEL = "personalizedLabel"
    }
}
