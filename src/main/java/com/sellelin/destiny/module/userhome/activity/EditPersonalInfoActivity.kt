/*
 * Runs a profile-editing screen. It receives a UserInfoBean through the launch intent and fills
 * the rows from it and from a UserBO copy held by UserRepository. The user changes fields through
 * wheel pickers, sub-screens and bus events. Each choice goes through updateField to the
 * presenter's saveField. applyEditedValue then shows the text, writes locate, hometown or birthday
 * back to the repository, and may open a red-packet popup. Tips of types 4, 5 and 6 sit on three
 * rows and are removed as rewards arrive, and leaving the screen reports back through the result
 * intent and bus posts.
 */
package com.sellelin.destiny.module.userhome.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BusUtils
import com.contrarywind.view.WheelView
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.module.authentication.bean.ImageBO
import com.sellelin.destiny.module.login.bean.UserBO
import com.sellelin.destiny.module.main.widget.NormalRedPacketPop
import com.sellelin.destiny.module.message.bean.ActivityBean
import com.sellelin.destiny.module.userhome.adapter.AvatarListAdapter
import com.sellelin.destiny.module.userhome.bean.RedPacketTipBO
import com.sellelin.destiny.module.userhome.bean.UserEditDataReturnBean
import com.sellelin.destiny.module.userhome.bean.UserInfoBean
import com.sellelin.destiny.utils.TimeUtils as DateUtils
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup
import app.helper.UserRepository
import app.userhome.presenter.EditPersonalInfoPresenter
import app.analytics.event.ProfileEvents

import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView

import app.resources.ViewIds

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class EditPersonalInfoActivity : BaseActivity<EditPersonalInfoPresenter>() {

    /**
     * Filled by parseIntent and null when the extra is absent. Every read goes through safe calls,
     * so then the tip rows get nothing and onBackPressed goes straight to finishWithResult.
     */
    private var userInfoBean: UserInfoBean? = null
    private var avatarAdapter: AvatarListAdapter? = null

    private var heightPicker: OptionsPickerView<String>? = null
    private var weightPicker: OptionsPickerView<String>? = null
    private var genderPicker: OptionsPickerView<String>? = null

    /**
     * Set by the birth picker callback on every pick, including dates rejected by the 100-year
     * check. selectedBirthDateValue only takes accepted dates.
     */
    private var selectedBirthDate: Date? = null
    private var birthdayFormatted: String? = null
    private var heightList: ArrayList<String> = ArrayList()

    private var provinceList: ArrayList<String> = ArrayList()
    private var cityList: ArrayList<List<String>> = ArrayList()
    private var hometownPicker: OptionsPickerView<String>? = null
    private var birthPicker: TimePickerView? = null
    private var stageNames: ArrayList<String> = ArrayList()
    private var professionLists: ArrayList<List<String>> = ArrayList()
    /**
     * Last accepted birth date, starting as the current time. The picker callback sets it before
     * calling updateField, and applyEditedValue stores its epoch milliseconds as userBO.birthday.
     */
    private var selectedBirthDateValue: Date = Date()
    /**
     * Holds the time_yyyyMMdd_2-formatted pick from the birth picker, but syncBirthdayPicker
     * overwrites it with the raw epoch-millisecond string from userBO.
     */
    private var birthdayText: String = ""
    /**
     * Set by restRedPacketTip whenever a reward tip is handled. finishWithResult then also posts
     * EVENT_REFRESH_TASK_LIST.
     */
    private var refreshTaskRequested: Boolean = false
    /**
     * Built by buildExitDialog on first access only, then reused.
     */
    private val exitDialog: ConfirmPopup by lazy { buildExitDialog() }

    override fun getLayoutId(): Int = R.layout.activity_edit_personal_info

    companion object Launcher {
        /**
         * Wraps the UserInfoBean in a Bundle under "userInfo", stored as the "bundle" extra.
         * parseIntent reads the same two keys, so they must change together.
         */
        fun start(context: Context, userInfoBean: UserInfoBean) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("userInfo", userInfoBean)
            intent.putExtra("bundle", bundle)
            intent.setClass(context, EditPersonalInfoActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Same extras as start, but asks for a result with request code 1. The context must be an
         * Activity or the cast throws ClassCastException. The result data carries
         * KEY_RESULT_COMPLETE_REDPACKET, set by finishWithResult.
         */
        fun startForResult(context: Context, userInfoBean: UserInfoBean) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("userInfo", userInfoBean)
            intent.putExtra("bundle", bundle)
            intent.setClass(context, EditPersonalInfoActivity::class.java)
            (context as Activity).startActivityForResult(intent, 1)
        }
    }

    /**
     * Working copy of the signed-in user. initData and the nickname and avatar bus handlers
     * replace it from UserRepository, and applyEditedValue changes it and writes it back with
     * updateUser.
     */
    private var userBO: UserBO = UserBO()

    /**
     * The last entry is the 'unselect' string, as in the option lists below. applyEditedValue
     * shows an empty text when it receives that value.
     */
    private var incomeList: List<String> = listOf(
        MainApplication.application.getString(R.string.str_four_thousand_below),
        MainApplication.application.getString(R.string.str_four_to_six_thousand),
        MainApplication.application.getString(R.string.str_six_to_ten_thousand),
        MainApplication.application.getString(R.string.str_ten_to_twenty_thousand),
        MainApplication.application.getString(R.string.str_twenty_thousand_up),
        MainApplication.application.getString(R.string.str_unselect)
    )

    private var educationList: List<String> = listOf(
        MainApplication.application.getString(R.string.str_below_college),
        MainApplication.application.getString(R.string.str_college),
        MainApplication.application.getString(R.string.str_undergraduate),
        MainApplication.application.getString(R.string.str_master_and_above),
        MainApplication.application.getString(R.string.str_unselect)
    )
    private var educationListCopy: List<String> = listOf(
        MainApplication.application.getString(R.string.str_below_college),
        MainApplication.application.getString(R.string.str_college),
        MainApplication.application.getString(R.string.str_undergraduate),
        MainApplication.application.getString(R.string.str_master_and_above),
        MainApplication.application.getString(R.string.str_unselect)
    )

    private val maritalStatusList: List<String> = listOf(
        MainApplication.application.getString(R.string.str_single),
        MainApplication.application.getString(R.string.str_divorced),
        MainApplication.application.getString(R.string.str_widowed),
        MainApplication.application.getString(R.string.str_unselect)
    )

    private val housingList: List<String> = listOf(
        MainApplication.application.getString(R.string.str_house_purchased),
        MainApplication.application.getString(R.string.str_living_with_parents),
        MainApplication.application.getString(R.string.str_no_property),
        MainApplication.application.getString(R.string.str_unselect)
    )

    /**
     * Filled with the same entries as heightList by initHeightPicker.
     */
    private var heightCache: ArrayList<String> = arrayListOf()
    /**
     * Backing list handed to the avatar adapter. setAvatarList clears and rebuilds it on each
     * call, always ending with one extra blank ImageBO.
     */
    private var avatarImages: ArrayList<ImageBO> = ArrayList()

    /**
     * 同步生日选择器
     * 从userBO中获取生日，并设置默认选中的年月日
     */
    private fun syncBirthdayPicker() {

        val userInfoBO = userInfoBean?.userInfo

        val make = userInfoBO?.makeFriendInfo
        // userBO.birthday holds epoch milliseconds as a decimal string. When present, the birth
        // wheel moves to that date; when null, the picker keeps its 18-years-ago default.
        val birthday = userBO.birthday
        if (birthday != null) {
            birthdayText = birthday

            val time = birthday
            val date = Date(time.toLong())
            val calendar = Calendar.getInstance()
            calendar.time = date
            // birthPicker!! requires initBirthPicker to have run first, or it throws.
            birthPicker!!.setDate(calendar)
        }
    }

    private fun loadCityData() {
        // Expects a JSON array of provinces, each with "name" and a "cityList" array of objects
        // with "name". Province i and its city names land at the same index i in provinceList and
        // cityList, and the two-level hometown picker and onHometownSelected rely on that. The
        // lists are appended to, so a second call would duplicate them. If the asset cannot be
        // read, the empty or partial text makes the JSONArray constructor throw JSONException.
        val text = readAssetText(this, "BRCity.json")

        val jsonArray = JSONArray(text)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray[i] as JSONObject
            provinceList.add(jsonObject.getString("name"))
            val cityArray = jsonObject.getJSONArray("cityList")
            val itemCityList: MutableList<String> = arrayListOf()
            for (j in 0 until cityArray.length()) {
                val city = cityArray[j] as JSONObject
                itemCityList.add(city.getString("name"))
            }
            cityList.add(itemCityList)
        }
    }

    /**
     * 初始化头像列表
     */
    private fun initAvatarList() {
        // Three columns. setAvatarList never fills more than three cells: two photos plus the
        // trailing blank item.
        val layoutManager = GridLayoutManager(this, 3)
        rv_avatar.layoutManager = layoutManager
        avatarAdapter = AvatarListAdapter()
        rv_avatar.adapter = avatarAdapter
    }

    /**
     * 初始化红包视图
     */
    private fun initRedPacketTips() {
        // The span covers index 0 to 1, so only the leading '*' takes the c_06A2FE colour.
        val friendTipSpan = SpannableStringBuilder("* " + MainApplication.application.getString(R.string.str_make_friend))
        friendTipSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_06A2FE)),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tv_friend.setTitle(friendTipSpan)
        // Each tip type picks its row: 4 the avatar row, 5 the make-friend row, 6 the information
        // row. Other types are ignored, and restRedPacketTip uses the same mapping to clear them.
        userInfoBean?.redPacketTip?.forEach {

            when (it.type) {
                4 -> {
                    tv_avatar.updateTip(it.type, it.title)
                }
                5 -> {
                    tv_friend.updateTip(it.type, it.title)
                }
                6 -> {
                    tv_information.updateTip(it.type, it.title)
                }
            }
        }
    }


    /**
     * 刷新用户信息视图
     */
    private fun refreshUserInfoViews() {

        val userInfoBO = userInfoBean?.userInfo

        val make = userInfoBO?.makeFriendInfo

        // birthday holds epoch milliseconds as a decimal string, the format applyEditedValue
        // writes. A null value leaves the text unset, and a non-numeric value throws in toLong.
        userBO.birthday?.let { birthday ->
            tv_birth.text = DateUtils.toString(
                Date(birthday.toLong()),
                DateUtils.getFormat(MainApplication.application.getString(R.string.time_yyyyMMdd_2))
            )
        }


        tv_make_friend.text = userInfoBO?.detail
        tv_nickname.text = userInfoBO?.nickname
        // Height and weight get their unit suffix so the text equals an entry of heightList or
        // weightOptions. The loops below find the picker index by that text; for example, stature
        // 170 gives "170cm", index 30 (170 − 140).
        tv_height.text = if (userInfoBO?.stature != 0) "${userInfoBO?.stature}cm" else ""
        tv_weight?.text = if (userInfoBO?.weight != 0) userInfoBO?.weight?.toString() + "kg" else ""


        if ((userInfoBO?.stature ?: 0) != 0) {
            // return@forEachIndexed only ends the current lambda call, so the scan continues, but
            // entries are distinct and at most one matches. A value outside 140..200 matches
            // nothing and leaves the wheel where it was.
            heightList.forEachIndexed { index, str ->
                if (tv_height.text == str) {
                    heightPicker?.setSelectOptions(index)
                    return@forEachIndexed
                }
            }
        } else {
            // Index 25 of heightList is "165cm" (140 + 25), used when no height is stored.
            heightPicker?.setSelectOptions(25)
        }
        if ((userInfoBO?.weight ?: 0) != 0) {
            weightOptions.forEachIndexed { index, str ->
                if (tv_weight.text == str) {
                    weightPicker?.setSelectOptions(index)
                    return@forEachIndexed
                }
            }
        } else {
            // Index 0 is "50kg", the lowest entry.
            weightPicker?.setSelectOptions(0)
        }


        // Gender 1 shows male; any other value, null included, shows female.
        tv_gender.text = if (userInfoBO?.gender == 1) MainApplication.application.getString(R.string.str_male) else MainApplication.application.getString(R.string.str_female)




        tv_hometown.text = userInfoBO?.hometown

        //头像
        val photos =
            userInfoBO?.photoList
        // A null photo list leaves the grid as it was, since setAvatarList returns early.
        setAvatarList(photos)

        // Runs after the texts are set, and needs birthPicker already built.
        syncBirthdayPicker()
    }

    private var weightOptions: ArrayList<String> = ArrayList()

    /**
     * 初始化体重选择器
     */
    private fun initWeightPicker() {
        // 101 entries from "50kg" to "150kg"; index i is (50 + i) kg.
        for (i in 50..150) {
            weightOptions.add("${i}kg")
        }

        // options1 indexes weightOptions. The chosen text, unit included, is the value updateField
        // sends for "weight".
        val pickerView: OptionsPickerView<String> = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { options1, _, _, _ ->
            val weightText = weightOptions[options1]
            updateField("weight", weightText, tv_weight)
        }
            .setLayoutRes(R.layout.edit_personal_info_common_select_dialog) { v ->
                bindWeightPickerEnsure(v)
            }
            .setCyclic(false, false, false)
            .setOutSideCancelable(true)
            .setBgColor(Color.parseColor("#FFFFFF"))
            .isCenterLabel(false)
            .setDividerColor(Color.parseColor("#FFFFFF"))
            .setDividerType(WheelView.DividerType.FILL)
            .build()


        weightPicker = pickerView

        weightPicker?.setPicker(weightOptions)
    }

    /**
     * The custom layout supplies its own tv_ensure button. returnData() passes the current wheel
     * positions to the builder's select callback, and dismiss() then closes the picker. The height
     * and hometown pickers repeat this pattern.
     */
    private fun bindWeightPickerEnsure(v: View) {
        v.findViewById<TextView>(R.id.tv_ensure).let { view ->
            ClickUtils.setClickListener(view) {
                weightPicker?.returnData()
                weightPicker?.dismiss()
            }
        }
    }

    private fun openAvatarManager() {
        val authStatus =
            userInfoBean?.userInfo?.authStatus
        // Only authStatus 2 counts as authenticated; null or any other value passes false.
        val isAuth = authStatus == 2
        AvatarManagerActivity.companion.start(this, isAuth)
    }

    /**
     * 移除红包提示
     */
    private fun removeRedPacketTip(bean: ActivityBean) {
        // The scan remembers the last tip whose type matches and removes it afterwards. Only one
        // entry goes even if several share the type, and the list is not changed while forEach
        // iterates it.
        userInfoBean?.redPacketTip?.let { tips ->
            var removeItem: RedPacketTipBO? = null
            tips.forEach {
                if (it.type == bean.type) {
                    removeItem = it
                }
            }
            removeItem?.let {
                tips.remove(it)
            }
        }
    }

    override fun initEnv() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun afterInit() {
        // Both the back arrow and the complete button go through onBackPressed, so each exit takes
        // the same reward check and finishWithResult.
        ClickUtils.setClickListener(iv_back) { onBackPressed() }
        ClickUtils.setClickListener(tv_complete) { onBackPressed() }
        ClickUtils.setClickListener(con_avatar) { openAvatarManager() }

        avatarAdapter?.setOnItemClickListener { _, _, _ ->
            openAvatarManager()
        }

        ClickUtils.setClickListener(con_nickname) { EditNicknameActivity.companion.start(this, tv_nickname.text.toString()) }
        ClickUtils.setClickListener(tv_make_friend) { EditMakeFriendActivity.companion.start(this, tv_make_friend.text.toString()) }
        ClickUtils.setClickListener(con_birth) {
            KeyboardUtils.hideSoftInput(this)
            birthPicker?.show()
        }
        // initGenderPicker builds nothing, so genderPicker stays null and this tap only hides the
        // keyboard.
        ClickUtils.setClickListener(con_gender) { showPicker(genderPicker) }
        ClickUtils.setClickListener(con_height) { showPicker(heightPicker) }
        con_weight?.let { view -> ClickUtils.setClickListener(view) { showPicker(weightPicker) } }
        ClickUtils.setClickListener(con_hometown) { showPicker(hometownPicker) }
    }

    override fun createPresenter(): EditPersonalInfoPresenter? {
        return EditPersonalInfoPresenter()
    }

    override fun initData() {

        // If the repository has no user, the default UserBO stays. refreshUserInfoViews then leaves
        // the birthday text unset.
        val user = UserRepository.getUserCopy()
        if (user != null) {
            userBO = user
        }
        refreshUserInfoViews()
    }

    override fun initView() {
        // parseIntent must run first because initRedPacketTips reads userInfoBean. The city asset
        // is loaded before initHometownPicker hands provinceList and cityList to its wheels.
        parseIntent()
        initRedPacketTips()
        loadCityData()
        loadProfessionData()
        initBirthPicker()
        initHeightPicker()
        initWeightPicker()
        initGenderPicker()
        initHometownPicker()
        initAvatarList()
    }

    /**
     * 编辑昵称
     */
    @BusUtils.Bus(tag = "EVENT_EDIT_NICKNAME")
    fun onEditNickname(name: String) {
        // Reloads the stored user so later writes by applyEditedValue start from the renamed copy.
        // getUser()!! throws if the repository has none.
        userBO = UserRepository.getUser()!!
        tv_nickname.text = name
    }

    private fun buildExitDialog(): ConfirmPopup {
        // ConfirmPopup is a Java class: its arguments go in order (title, content, left action,
        // right action, lines).
        return ConfirmPopup(
            this, true, null, null, null, null,
            MainApplication.application.getString(R.string.str_quit_editing_now), null, null, null, null,
            MainApplication.application.getString(R.string.str_give_up),
            ContextCompat.getColor(this, R.color.c_161616),
            false, null, true,
            { this.onBackPressed() },
            MainApplication.application.getString(R.string.str_continue_editing),
            ContextCompat.getColor(this, R.color.c_7050F3),
            false, null, true, null, null, null
        )
    }

    override fun onBackPressed() {
        // When tips remain, only the popup's 'give up reward' action leaves the screen.
        // finishWithResult comes before super.onBackPressed on both paths, so the result is set
        // before the activity finishes.
        if (userInfoBean?.showRedPacketTip() == true) {
            ConfirmPopup(
                this, true,
                MainApplication.application.getString(R.string.str_you_still_have_unopened_redpacks),
                ContextCompat.getColor(this, R.color.c_7050F3), null, null,
                MainApplication.application.getString(R.string.str_complete_info_to_get_more_money),
                ContextCompat.getColor(this, R.color.c_9896A0), null, 13f, null,
                MainApplication.application.getString(R.string.str_give_up_reward),
                ContextCompat.getColor(this, R.color.c_161616),
                false, null, true,
                {
                    finishWithResult()
                    super.onBackPressed()
                },
                MainApplication.application.getString(R.string.str_continue_editing),
                ContextCompat.getColor(this, R.color.c_7050F3),
                false, null, true, null, null, null
            ).showAtCenter()
        } else {

            finishWithResult()

            super.onBackPressed()
        }
    }

    private fun finishWithResult() {
        // The activity's own launch intent, still holding the "bundle" extra, is reused as the
        // result data with KEY_RESULT_COMPLETE_REDPACKET added. That value is null when
        // userInfoBean is null.
        val data = intent
        data.putExtra("KEY_RESULT_COMPLETE_REDPACKET", userInfoBean?.showRedPacketTip())
        setResult(Activity.RESULT_OK, intent)
        // EVENT_EDIT_COMPLETE is posted on every exit. EVENT_REFRESH_TASK_LIST is posted only
        // after at least one restRedPacketTip call.
        BusUtils.post("EVENT_EDIT_COMPLETE")
        if (refreshTaskRequested) {
            BusUtils.post("EVENT_REFRESH_TASK_LIST")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This tests resultCode, not requestCode. Missing data or a missing extra saves an empty
        // string as makeFriendDeclare.
        if (resultCode == 1) {  //交友心意页面返回
            updateField("makeFriendDeclare", data?.getStringExtra("KEY_OPINIONS") ?: "", tv_make_friend)
        }
    }

    fun parseIntent() {
        val bundle = intent.getBundleExtra("bundle")
        // A missing bundle or extra leaves userInfoBean null, and a value of another type throws
        // ClassCastException in the cast.
        userInfoBean = bundle?.getSerializable("userInfo") as UserInfoBean?
    }

    private fun showPicker(picker: OptionsPickerView<String>?) {
        // Hides the soft keyboard before showing the wheel. A null picker gets only the keyboard
        // call.
        KeyboardUtils.hideSoftInput(this)
        picker?.show()
    }

    private fun loadProfessionData() {
        // Expects a root object whose "GetStageInfoDto" array holds stages with "Name" and a
        // "GetProfessionInfoDto" array of professions with "Name". stageNames[i] and
        // professionLists[i] describe the same stage. An unreadable asset gives an empty string,
        // and JSONObject then throws JSONException.
        val text = readAssetText(this, "stages.json")

        val rootObject = JSONObject(text)
        val jsonArray = rootObject.getJSONArray("GetStageInfoDto")

        for (i in 0 until jsonArray.length()) {
            val stageObject = jsonArray[i] as JSONObject
            val professionArray = stageObject.getJSONArray("GetProfessionInfoDto")
            stageNames.add((jsonArray[i] as JSONObject).getString("Name"))
            val itemProfessions: MutableList<String> = arrayListOf()
            for (j in 0 until professionArray.length()) {
                val professionObject = professionArray[j] as JSONObject
                itemProfessions.add(professionObject.getString("Name"))
            }
            professionLists.add(itemProfessions)
        }
    }

    /**
     * 初始化生日选择器
     */
    private fun initBirthPicker() {

        val selectedDate = Date()
        val startDate = Calendar.getInstance()
        startDate.time = selectedDate
        // The range runs from exactly 100 years before now up to now, so future birth dates cannot
        // be picked.
        startDate.add(Calendar.YEAR, -100)
        val endDate = Calendar.getInstance()
        endDate.time = selectedDate
        // 默认选中 18 年前
        val defaultDate = Calendar.getInstance()
        defaultDate.time = selectedDate
        defaultDate.add(Calendar.YEAR, -18)
        val timePicker = com.bigkoo.pickerview.builder.TimePickerBuilder(this) { date, _ ->
            selectedBirthDate = date
            // Ages above 100 only show a toast; apart from selectedBirthDate, nothing stored
            // changes.
            if (DateUtils.getAge(date) > 100) {
                ClickUtils.styleToast(ToastUtils.make(), MainApplication.application.getString(R.string.str_max_age_set_to_100), false)
            } else {

                // Must be set before updateField, because applyEditedValue saves the birthday from
                // this value rather than from the formatted text.
                selectedBirthDateValue = date
                birthdayText =
                    DateUtils.toString(date, DateUtils.getFormat(MainApplication.application.getString(R.string.time_yyyyMMdd_2)))
                birthdayFormatted =
                    DateUtils.toString(date, DateUtils.getFormat(MainApplication.application.getString(R.string.time_yyyyMMdd_3)))

                // 更新 UI
                updateField("birthday", birthdayText, tv_birth)
            }
        }
            .setLayoutRes(R.layout.edit_personal_info_birth_select_dialog) { v ->
                bindBirthPickerEnsure(v)
            }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setOutSideCancelable(true)
            .isCenterLabel(false)
            .setDate(defaultDate)
            .setRangDate(startDate, endDate)
            .setLabel(
                MainApplication.application.getString(R.string.str_year),
                MainApplication.application.getString(R.string.str_month),
                MainApplication.application.getString(R.string.str_sun_day),
                MainApplication.application.getString(R.string.str_hour_simple),
                MainApplication.application.getString(R.string.str_minutes_simple),
                MainApplication.application.getString(R.string.str_second)
            )
            .isDialog(false)
            .setBgColor(Color.parseColor("#FFFFFF"))
            .setDividerColor(Color.parseColor("#FFFFFF"))


        // Only the year, month and day wheels are shown, per setType; the other three labels
        // belong to hidden wheels.
        birthPicker = timePicker.build()
    }

    private fun bindBirthPickerEnsure(v: View) {
        (v.findViewById<View>(R.id.tv_ensure) as TextView).let { view ->
            ClickUtils.setClickListener(view) {
                birthPicker?.returnData()
                birthPicker?.dismiss()
            }
        }
    }

    private fun initHeightPicker() {
        // 范围到200
        for (i in 140..200) {
            // 61 entries from "140cm" to "200cm"; index i is (140 + i) cm, which the index 25
            // default in refreshUserInfoViews relies on.
            heightList.add("${i}cm")
        }
        heightCache.addAll(heightList)

        val pickerView: OptionsPickerView<String> = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { options1, _, _, _ ->
            val heightText = heightList[options1]
            // The value sent as stature is the display text with its unit, for example "172cm".
            updateField("stature", heightText, tv_height)

        }
            .setLayoutRes(R.layout.edit_personal_info_common_select_dialog) { v ->


                bindHeightPickerEnsure(v)
            }
            .setCyclic(false, false, false)
            .setOutSideCancelable(true)
            .setBgColor(Color.parseColor("#FFFFFF"))
            .isCenterLabel(false)
            .setDividerColor(Color.parseColor("#FFFFFF"))
            .setDividerType(WheelView.DividerType.FILL)
            .build()


        heightPicker = pickerView

        heightPicker?.setPicker(heightList)
    }

    private fun bindHeightPickerEnsure(v: View) {
        v.findViewById<TextView>(R.id.tv_ensure).let { view ->
            ClickUtils.setClickListener(view) {
                heightPicker?.returnData()
                heightPicker?.dismiss()
            }
        }
    }

    private fun initGenderPicker() {
        // 不创建性别选择器
    }

    private fun initHometownPicker() {

        // Only the province and city indices are forwarded. The third index is ignored because
        // setPicker below supplies two levels.
        val pickerView: OptionsPickerView<String> = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { options1, options2, options3, _ -> onHometownSelected(options1, options2) }
            .setLayoutRes(R.layout.edit_personal_info_common_select_dialog) { v ->

                bindHometownPickerEnsure(v)
            }
            .setCyclic(false, false, false)
            .setOutSideCancelable(true)
            .setBgColor(Color.parseColor("#FFFFFF"))
            .isCenterLabel(false)
            .setDividerColor(Color.parseColor("#FFFFFF"))
            .setDividerType(WheelView.DividerType.FILL)
            .build()


        hometownPicker = pickerView

        hometownPicker?.setPicker(provinceList, cityList)
    }

    private fun bindHometownPickerEnsure(v: View) {
        v.findViewById<TextView>(R.id.tv_ensure).let { view ->
            ClickUtils.setClickListener(view) {
                hometownPicker?.returnData()
                hometownPicker?.dismiss()
            }
        }
    }

    private fun onHometownSelected(options1: Int, options2: Int) {
        // A province with no cities saves its own name. Otherwise the names are joined without a
        // separator, except when the city name equals the province name: province A with city A
        // saves "A", not "AA".
        if (cityList[options1].size > 0) {
            var text =
                if (provinceList[options1] == cityList[options1][options2]) provinceList[options1]
                else provinceList[options1] + cityList[options1][options2]
            updateField("hometown", text, tv_hometown)
        } else {
            updateField("hometown", provinceList[options1], tv_hometown)
        }
    }

    private fun updateField(field: String?, value: Any?, targetView: TextView) {
        // Null or empty field names are dropped without a call. value!! throws on null, so callers
        // must pass a non-null value; the presenter also receives the target view.
        if (!TextUtils.isEmpty(field)) {
            presenter?.saveField(field!!, value!!, targetView)
        }
    }

    /**
     * 应用编辑值：设置文本显示 + 同步 UserBO + 显示红包弹窗。
     */
    fun applyEditedValue(tv: TextView, key: String, str: String, result: UserEditDataReturnBean?) {
        // 设置文本
        if (str.isNotEmpty() && str != MainApplication.application.getString(R.string.str_unselect)) {
            // An empty value or the 'unselect' entry at the end of the option lists clears the
            // text instead.
            tv.text = str
            if (key == "makeFriendDeclare") {
                // Resets scroll and translation so the new make-friend text shows from its start.
                tv.scrollY = 0
                tv.translationY = 0f
            }
        } else {
            tv.text = ""
        }
        // 同步到 UserBO
        when (key) {
            "locate" -> {
                // Only locate, hometown and birthday are copied into userBO and saved. Other keys,
                // such as stature or weight, change only the text here.
                userBO.locate = str
                UserRepository.updateUser(userBO)
            }
            "hometown" -> {
                userBO.hometown = str
                UserRepository.updateUser(userBO)
            }
            "birthday" -> {
                // Stored from selectedBirthDateValue as epoch milliseconds, not from str. This
                // matches what refreshUserInfoViews and syncBirthdayPicker parse with toLong.
                userBO.birthday = selectedBirthDateValue.time.toString()
                UserRepository.updateUser(userBO)
                val birthDate = Calendar.getInstance()
                birthDate.timeInMillis = selectedBirthDateValue.time
                // Only the birth year is reported to ProfileEvents; the second argument is null.
                ProfileEvents.INSTANCE.updateProfile(birthDate.get(Calendar.YEAR), null)

            }
        }
        // 显示红包弹窗
        showActivityDialog(result)
    }

    private fun showActivityDialog(userInfoBean: UserEditDataReturnBean?) {
        // No result or no activity means no popup. Otherwise the reward popup opens, and
        // restRedPacketTip clears the matching tip and marks the task list for refresh.
        if (userInfoBean?.activity == null) return
        val activityBean = userInfoBean.activity!!
        val normalRedPacketDialog =
            NormalRedPacketPop(activityBean.activityID, activityBean.activityName, activityBean.type, this)
        normalRedPacketDialog.showAtCenter()

        //移除当前这个红点
        restRedPacketTip(activityBean)
    }

    /*** 更新头像*/
    @BusUtils.Bus(tag = "EVENT_CHANGE_AVATAR_LIST_SUCCESS")
    fun onEditAvatar(list: ArrayList<ImageBO>) {
        setAvatarList(list)
    }

    fun onEditCategoryShowRedPacket(result: UserEditDataReturnBean) {
        showActivityDialog(result)
    }

    private fun setAvatarList(mutablePhotoList: ArrayList<ImageBO>?) {
        if (mutablePhotoList == null) {
            return
        }
        avatarImages.clear()
        if (mutablePhotoList.isNotEmpty()) {
            // With more than two photos, the first two are shown and the adapter gets the rest as
            // a count; for example, five photos show two with a surplus of 3.
            if (mutablePhotoList.size > 2) {
                avatarImages.add(mutablePhotoList[0])
                avatarImages.add(mutablePhotoList[1])
                avatarAdapter?.setHideSurplus(false)
                avatarAdapter?.setSurplusCount(mutablePhotoList.size - 2)
            } else {
                // With two or fewer photos, all of them are copied into avatarImages, so the
                // caller's list is left untouched.
                avatarImages.addAll(mutablePhotoList)
                avatarAdapter?.setHideSurplus(true)
                avatarAdapter?.setSurplusCount(0)
            }
        }
        // One ImageBO with zero and empty fields is appended after the photos for any non-null
        // list, so an empty list still yields one cell.
        avatarImages.add(ImageBO(0, "", 0, 0, false, null, 0, 0))
        avatarAdapter?.setList(avatarImages)
    }

    /**
     * 更新照片列表
     */
    fun updatePhotoList(photoList: ArrayList<ImageBO>) {
        setAvatarList(photoList)
    }

    /**
     * 移除指定红包提示
     */
    @BusUtils.Bus(tag = "EVENT_MODIFY_INFO_RED_PACKET")
    fun restRedPacketTip(redPackage: ActivityBean) {
        // Set for any type, even types outside 4 to 6 that clear no row.
        refreshTaskRequested = true
        redPackage.let {
            when (it.type) {
                4 -> {
                    // An empty title clears the row's tip, and removeRedPacketTip then drops the
                    // matching entry from userInfoBean.redPacketTip.
                    tv_avatar.updateTip(it.type, "")
                    removeRedPacketTip(it)
                }
                5 -> {
                    tv_friend.updateTip(it.type, "")
                    removeRedPacketTip(it)
                }
                6 -> {
                    tv_information.updateTip(it.type, "")
                    removeRedPacketTip(it)
                }
            }
        }

    }

    @BusUtils.Bus(tag = "EVENT_CHANGE_AVATAR_SUCCESS")
    fun onEditAvatar() {
        // Reloads the stored user after an avatar change; !! throws if the repository has none.
        userBO = UserRepository.getUser()!!
    }

    private fun readAssetText(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            // fileName!! throws on null. use closes the reader even when reading fails.
            BufferedReader(InputStreamReader(assetManager.open(fileName!!))).use { bf ->
                var line: String?
                while (bf.readLine().also {
                        line = it
                    } != null) {
                    // Lines are appended without their line breaks, which the JSON parsers above
                    // accept.
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            // An IOException is only logged, and the text read so far, possibly empty, is
            // returned.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
/**
 * Each getter here calls findViewById on every access, with ids from ViewIds; nothing is cached.
 */
private val EditPersonalInfoActivity.rv_avatar: androidx.recyclerview.widget.RecyclerView get() = findViewById(ViewIds.rv_avatar)
private val EditPersonalInfoActivity.tv_friend: com.sellelin.destiny.module.userhome.view.EditInfoRedPacketTipItem get() = findViewById(ViewIds.tv_friend)
private val EditPersonalInfoActivity.tv_avatar: com.sellelin.destiny.module.userhome.view.EditInfoRedPacketTipItem get() = findViewById(ViewIds.tv_avatar)
private val EditPersonalInfoActivity.tv_information: com.sellelin.destiny.module.userhome.view.EditInfoRedPacketTipItem get() = findViewById(ViewIds.tv_information)
private val EditPersonalInfoActivity.tv_birth: TextView get() = findViewById(ViewIds.tv_birth)
private val EditPersonalInfoActivity.tv_make_friend: TextView get() = findViewById(ViewIds.tv_make_friend)
private val EditPersonalInfoActivity.tv_nickname: TextView get() = findViewById(ViewIds.tv_nickname)
private val EditPersonalInfoActivity.tv_height: TextView get() = findViewById(ViewIds.tv_height)
private val EditPersonalInfoActivity.tv_weight: TextView get() = findViewById(ViewIds.tv_weight)
private val EditPersonalInfoActivity.tv_gender: TextView get() = findViewById(ViewIds.tv_gender)
private val EditPersonalInfoActivity.tv_hometown: TextView get() = findViewById(ViewIds.tv_hometown)
private val EditPersonalInfoActivity.iv_back: View get() = findViewById(ViewIds.iv_back)
private val EditPersonalInfoActivity.tv_complete: View get() = findViewById(ViewIds.tv_complete)
private val EditPersonalInfoActivity.con_avatar: View get() = findViewById(ViewIds.con_avatar)
private val EditPersonalInfoActivity.con_nickname: View get() = findViewById(ViewIds.con_nickname)
private val EditPersonalInfoActivity.con_birth: View get() = findViewById(ViewIds.con_birth)
private val EditPersonalInfoActivity.con_gender: View get() = findViewById(ViewIds.con_gender)
private val EditPersonalInfoActivity.con_height: View get() = findViewById(ViewIds.con_height)
private val EditPersonalInfoActivity.con_weight: View get() = findViewById(ViewIds.con_weight)
private val EditPersonalInfoActivity.con_hometown: View get() = findViewById(ViewIds.con_hometown)
