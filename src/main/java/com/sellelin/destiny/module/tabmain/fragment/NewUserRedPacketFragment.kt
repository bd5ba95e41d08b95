package com.sellelin.destiny.module.tabmain.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net2.NetRequestHelper
import com.sellelin.destiny.module.tabmain.api.MainApiService
import com.sellelin.destiny.module.tabmain.bean.MMListBaseBean
import com.sellelin.destiny.module.tabmain.bean.MainAccostRoomBO

/**
 * The page of the new-user red packet (NewUserRedPacketActivity): the recommended posts the new
 * user can greet, loaded for the red packet's activity (dynamic/recommend-dynamic with its
 * activityID). The loaded list also carries the packet's rose count and end time, which go to the
 * listener.
 */
class NewUserRedPacketFragment : Fragment() {

    private var listener: ((MMListBaseBean<MainAccostRoomBO>) -> Unit)? = null
    private var listLayout: LinearLayout? = null

    fun setListener(listener: (MMListBaseBean<MainAccostRoomBO>) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scroll = ScrollView(requireContext())
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        scroll.addView(layout)
        listLayout = layout
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() {
        val params = HashMap<String, Any>()
        params["activityID"] = arguments?.getString(EXT_ACT_ID) ?: ""
        params["pageNum"] = 1
        NetRequestHelper.requestData(
            lifecycleScope,
            {
                ApiClient.instance.createService(MainApiService::class.java)
                    .getRecommendDynamicList(ApiClient.instance.buildRequestBody(params))
            },
            { bean ->
                if (bean != null) {
                    showList(bean.list ?: emptyList())
                    listener?.invoke(bean)
                }
            },
            ApiErrorHandler()
        )
    }

    private fun showList(list: List<MainAccostRoomBO>) {
        val layout = listLayout ?: return
        layout.removeAllViews()
        for (item in list) {
            val text = TextView(requireContext())
            text.text = item.content ?: ""
            layout.addView(text)
        }
    }

    companion object {
        private const val EXT_ACT_ID = "EXT_ACT_ID"

        fun newInstance(activityID: String): NewUserRedPacketFragment {
            val fragment = NewUserRedPacketFragment()
            fragment.arguments = Bundle().apply { putString(EXT_ACT_ID, activityID) }
            return fragment
        }
    }
}
