/*
 * Builds the fixed rows for SettingActivity's lists and loads task-center progress to decide
 * whether the task list is shown. Each row is a Triple of an item id, a title string resource and
 * a flag. The rows from getSettingItems depend on the stored user at call time. loadTaskCenter
 * ends in exactly one view call: hideTaskList, or updateTaskList with the names of unfinished
 * tasks, and a failed request also hides the list.
 */
package app.userhome.presenter

import app.activity.api.ActivityTaskApi
import app.helper.UserRepository
import app.net.ApiClient
import app.net.ApiErrorHandler
import app.net.ApiPresenter
import com.sellelin.destiny.R
import com.sellelin.destiny.module.userhome.activity.SettingActivity
import lib.net.request

class SettingPresenter : ApiPresenter<SettingActivity>() {

    // Triple of item id, title string res and a flag
    fun getSettingItems(): List<Triple<Int, Int, Boolean>> {
        // A new list is built on every call. For example, a user with an empty or null phone gets
        // six rows starting at id 14, and a user with a bound phone gets seven rows starting at id
        // 13.
        val data: MutableList<Triple<Int, Int, Boolean>> = mutableListOf()
        val isPhoneBind = !UserRepository.instance.getUser()?.phone.isNullOrEmpty()
        if (isPhoneBind) {
            data.add(Triple(13, R.string.str_change_phone, true))
        }
        data.add(Triple(14, R.string.str_seting_message_notice, true))
        data.add(Triple(20, R.string.str_language, true))
        data.add(Triple(16, R.string.str_delete_account, true))
        data.add(Triple(17, R.string.str_user_agreement, true))
        data.add(Triple(18, R.string.str_privacy_policy, true))
        // The clean-cache row is the only row in this list whose flag is false.
        data.add(Triple(19, R.string.str_clean_cache, false))
        return data
    }

    /** The rows that SettingActivity's first list handles: authentication (1) and decorations (4). */
    fun getFirstItems(): List<Triple<Int, Int, Boolean>> =
        listOf(Triple(1, R.string.str_authentication, true), Triple(4, R.string.str_personal_decoration, true))

    /** The rows that SettingActivity's second list handles: feedback (8) and price settings (10). */
    fun getSecondItems(): List<Triple<Int, Int, Boolean>> =
        listOf(Triple(8, R.string.str_feedback, true), Triple(10, R.string.str_rose_setting_title, true))

    /**
     * Each call returns a new empty list.
     */
    fun getEmptyItems(): List<Triple<Int, Int, Boolean>> = mutableListOf()

    /**
     * Load task center progress to decide whether to show the task list
     */
    fun loadTaskCenter() {
        request(
            apiCall = {
                val service = ApiClient.instance.createService(ActivityTaskApi::class.java)
                service.getTaskList()
            },
            successBlock = { bean ->
                val isProgressInComplete = bean?.completeAllTask() ?: false
                val taskNames = bean?.taskList?.filter {
                    // Only tasks still marked incomplete become names shown in the list.
                    it.isTaskInComplete
                }?.map {
                    it.taskName
                } as? MutableList<String>

                if (taskNames.isNullOrEmpty()) {
                    // A null bean, a null taskList or no incomplete tasks all lead here. For
                    // example, when every task is complete the filtered list is empty and the task
                    // list is hidden.
                    mMvpView?.hideTaskList()
                } else {
                    // isProgressInComplete comes from bean.completeAllTask(), and bean is non-null
                    // on this branch.
                    mMvpView?.updateTaskList(isProgressInComplete, taskNames)
                }
            },
            errorHandler = object : ApiErrorHandler() {
                override fun showErrorToast(code: Int, msg: String?, data: Any?) {
                    // Because super is not called, an error shows no toast and only hides the task
                    // list.
                    mMvpView?.hideTaskList()
                }
            },
            showLoading = false
        )
    }
}
