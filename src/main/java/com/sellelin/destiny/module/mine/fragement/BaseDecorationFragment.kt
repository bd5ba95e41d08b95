package com.sellelin.destiny.module.mine.fragement

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BasePresenterWrapper
import com.sellelin.destiny.module.mine.activity.PersonalDecorationDetailsActivity
import com.sellelin.destiny.module.mine.adapter.PersonalDecorationAdapter
import com.sellelin.destiny.module.mine.bean.PersonalDecorationBean

/**
 * One page of PersonalDecorationActivity: the decorations of one type (decorationType: 1 avatar
 * frames, 2 cars) in a grid of three. Tapping an owned one puts it on, or takes it off when it is
 * in use; tapping one not owned opens its details, where it can be bought.
 */
abstract class BaseDecorationFragment : BasePresenterWrapper<DecorationPresenter>() {

    private val decorationAdapter by lazy { PersonalDecorationAdapter() }

    /** The decoration type the server lists for this page. */
    protected abstract val decorationType: Int

    override fun getLayoutId(): Int = R.layout.fragment_decoration

    override fun createPresenter(): DecorationPresenter = DecorationPresenter()

    override fun initView() {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.rv_decoration) ?: return
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        decorationAdapter.setChooseMode(true)
        recyclerView.adapter = decorationAdapter
        decorationAdapter.setOnItemClickListener { _, _, position ->
            onDecorationClick(position)
        }
    }

    override fun initData() {
        presenter?.getDecorationList(decorationType)
    }

    private fun onDecorationClick(position: Int) {
        val decoration = decorationAdapter.data.getOrNull(position) ?: return
        if (decoration.isHave) {
            // 1 puts the decoration on, 0 takes it off.
            presenter?.chooseDecoration(decoration.decorationID, if (decoration.isDecorated) 0 else 1, position)
        } else {
            val activity = attachedActivity ?: return
            // Same rule as the decoration list: without backgroundInfo there is no details page.
            val backgroundInfo: ArrayList<String> = decoration.backgroundInfo ?: return
            PersonalDecorationDetailsActivity.start(activity, decoration, backgroundInfo)
        }
    }

    fun setDecorationList(bean: PersonalDecorationBean?) {
        decorationAdapter.setList(bean?.decorationList)
        refresh()
    }

    /**
     * The server answered the choice: operate 1 means this decoration is now in use (and the
     * others of this type no longer are), 0 means it was taken off.
     */
    fun onDecorationSwitched(operate: Int, position: Int) {
        val data = decorationAdapter.data
        if (position !in data.indices) return
        if (operate == 1) {
            data.forEachIndexed { index, bo -> bo.isDecorated = index == position }
        } else {
            data[position].isDecorated = false
        }
        decorationAdapter.notifyDataSetChanged()
    }

    /** Shows the empty hint when the page holds no decoration. */
    fun refresh() {
        val empty = rootView?.findViewById<TextView>(R.id.tv_empty) ?: return
        if (decorationAdapter.data.isEmpty()) {
            empty.setText(R.string.str_decoration_empty)
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
        }
    }
}
