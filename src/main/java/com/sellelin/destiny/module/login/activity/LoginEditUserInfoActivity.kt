/*
 * Collects a new user's nickname, gender, birthday and avatar after login and saves them through
 * EditUserInfoPresenter. initView builds the name input, date picker, gallery selector, avatar
 * area and gender list, and afterInit wires the clicks. Each edit writes a field and calls
 * refreshNextButton, which enables Next only when all four values are present. The avatar is
 * either a preset image from the male or female lists (read from MMKV or delivered through
 * applyConfig) or a local image picked from the gallery. Choosing one kind clears the other, so
 * avatarUrl and localAvatarPath decide which path submitInfo takes.
 */
package com.sellelin.destiny.module.login.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.base.MainApplication
import com.sellelin.destiny.helper.bean.AvatarBO
import com.sellelin.destiny.helper.bean.AvatarListBO
import com.sellelin.destiny.helper.bean.ConfigInfoBean
import com.sellelin.destiny.module.login.adapter.SexualOrientationAdapter
import com.sellelin.destiny.module.login.bean.SexualOrientationBean
import com.sellelin.destiny.oss.bean.OssUploadBean
import com.sellelin.destiny.utils.GlideImageEngine
import com.sellelin.destiny.utils.MmkvStore
import com.sellelin.destiny.utils.PictureStyles
import com.sellelin.destiny.utils.SpamChecker
import com.sellelin.destiny.utils.TimeUtils
import com.sellelin.destiny.utils.image.ImageLoader
import com.sellelin.destiny.utils.input.ByteLengthFilter
import com.sellelin.destiny.utils.input.NoNewlineFilter
import com.sellelin.destiny.view.rclayout.RCImageView
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils
import com.ixveno.baselibrary.popup.ConfirmPopup

import app.helper.DeviceInfoHelper
import app.login.bindphone.EditUserInfoPresenter
import app.chat.message.util.LoginHelper
import app.oss.OssUploadListener
import app.oss.OssUploader

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

import java.util.Calendar
import java.util.Date
import java.util.Random

class LoginEditUserInfoActivity : BaseActivity<EditUserInfoPresenter>() {

    /**
     * Passed unchanged to saveUserInfo; nothing in this class assigns it.
     */
    private var userId: String? = null

    private var timePicker: TimePickerView? = null
    /**
     * Last date confirmed in the picker, stored even when the age check rejects it.
     */
    private var birthDate: Date? = null

    /**
     * Preset avatar lists, either read from MMKV in initAvatar or replaced by applyConfig.
     */
    private var avatarInfo: AvatarBO? = null
    private var maleAvatars: List<AvatarListBO>? = null
    private var femaleAvatars: List<AvatarListBO>? = null

    /**
     * Server id of the chosen preset avatar, sent by submitInfo only when no local image is set.
     */
    private var avatarId: Int = 0

    private var pictureSelector: PictureSelectionModel? = null

    private var birthday: String = ""
    private var gender: String = ""
    private var nickname: String = ""
    /**
     * URL of the shown preset avatar; cleared when a gallery image is picked, so Next then depends
     * on localAvatarPath.
     */
    private var avatarUrl: String = ""
    /**
     * File path of the picked gallery image; when non-empty, submitInfo uploads it before saving.
     */
    private var localAvatarPath: String = ""
    /**
     * Sizes used as the modulus for cycling and as the random bound; a null list falls back to 1
     * so neither is zero.
     */
    private var maleAvatarCount = 1
    private var femaleAvatarCount = 1
    /**
     * Start at -1 so the first increment in nextMaleAvatar/nextFemaleAvatar lands on a valid
     * index.
     */
    private var maleAvatarIndex: Int = -1
    private var femaleAvatarIndex: Int = -1
    /**
     * Read once at construction; when false, initAvatar and showAvatar do nothing.
     */
    private var featureEnabled = DeviceInfoHelper.isAvatarEnabled()

    /**
     * One gender code selects maleAvatars and every other value selects femaleAvatars; returns
     * null for a null or empty list so callers can fall back to loading config.
     */
    private fun pickRandomAvatar(gender: String): AvatarListBO? {
        val list = if (gender == "") maleAvatars else femaleAvatars
        return if (list == null || list.size == 0) null else list[Random().nextInt(list.size)]
    }

    /**
     * Shows the add icon and upload hint, then uses cached avatar lists if MMKV has them;
     * otherwise it asks the presenter for config with advance=false, which later reaches
     * applyConfig and showAvatar.
     */
    private fun initAvatar() {
        if (!featureEnabled) return
        findViewById<ImageView>(R.id.iv_add_icon).visibility = View.VISIBLE

        val retryUploadTextView = findViewById<TextView>(R.id.tv_resubmit)
        retryUploadTextView.visibility = View.VISIBLE
        retryUploadTextView.text =
            MainApplication.getInstance().getString(R.string.str_tap_to_upload_avatar)

        //加载本地avatar
        avatarInfo = MmkvStore.getObject(
            "MMKV_USER_LOGIN_LOCAL_AVATAR_KEY",
            "MMKV_USER_LOGIN_LOCAL_AVATAR"
        ) as AvatarBO?
        if (avatarInfo == null || ObjectUtils.isEmpty(avatarInfo)) {
            presenter?.loadConfigInfo(false)
        } else {
            maleAvatars = avatarInfo?.male
            femaleAvatars = avatarInfo?.female
            maleAvatarCount = maleAvatars?.size ?: 1
            femaleAvatarCount = femaleAvatars?.size ?: 1
            showAvatar(gender)
        }

        // Random starting offset for cycling: with 5 cached avatars the index becomes -1 plus
        // 0..4, so the next tap shows item 0..4. If the lists were not cached, the count is still
        // 1, nextInt(1) returns 0 and the index stays -1.
        maleAvatarIndex += Random().nextInt(maleAvatarCount)
        femaleAvatarIndex += Random().nextInt(femaleAvatarCount)
    }

    private fun initNameInput() {
        // The same limit of 8 is formatted into the error tip so the message matches the filter.
        val lengthfilter =
            ByteLengthFilter(8, false, false, false)
        val errorTips = String.format(
            getString(R.string.str_input_max_length),
            8
        )
        lengthfilter.setErrorTips(errorTips)

        findViewById<EditText>(R.id.et_name).apply {
            filters = arrayOf(lengthfilter, NoNewlineFilter())
        }

        //添加EditText输入监听事件
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Trimming means a name of only spaces leaves nickname empty and keeps Next disabled.
            override fun afterTextChanged(s: Editable?) {
                nickname = s.toString().trim()
                refreshNextButton()
            }
        })
    }

    /**
     * The selectable range runs from 100 years ago up to today, while the picker first opens on
     * the date 18 years ago; only year, month and day columns are shown.
     */
    private fun initBirthPicker() {
        val now = Date()
        val min: Calendar = Calendar.getInstance()
        min.time = now
        min.add(Calendar.YEAR, -100)
        val default = Calendar.getInstance()
        default.time = now
        val max: Calendar = Calendar.getInstance()
        max.time = now
        max.add(Calendar.YEAR, -18)

        // Runs when returnData is called from the custom layout's confirm button. An age over 100
        // only shows a toast and leaves birthday and the label as they were.
        val builder = TimePickerBuilder(this) { date1, _ ->
            birthDate = date1
            if (TimeUtils.getAge(date1) > 100) {
                ToastUtils.showShort(
                    MainApplication.getInstance().getString(R.string.str_max_age_set_to_100)
                )
            } else {
                // Stored as yyyy-MM-dd; submitInfo and loadData later reparse this text with the
                // same pattern, so the two must stay in step.
                birthday = TimeUtils.toString(date1, TimeUtils.getFormat("yyyy-MM-dd"))
                findViewById<TextView>(R.id.tv_birth).text = birthday
                refreshNextButton()
            }
        }
            .setLayoutRes(R.layout.login_edit_info_age_select_dialog) { v ->
                v.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
                    // returnData delivers the wheel's date to the builder callback above, and only
                    // then is the dialog closed.
                    timePicker?.returnData()
                    timePicker?.dismiss()
                }
            }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setOutSideCancelable(true)
            .isCenterLabel(false)
            .setDate(max)
            .setRangDate(min, default)
            .setLabel(
                MainApplication.getInstance().getString(R.string.str_year),
                MainApplication.getInstance().getString(R.string.str_month),
                MainApplication.getInstance().getString(R.string.str_sun_day),
                MainApplication.getInstance().getString(R.string.str_hour_simple),
                MainApplication.getInstance().getString(R.string.str_minutes_simple),
                MainApplication.getInstance().getString(R.string.str_second)
            )
            .isDialog(false)
            .setBgColor(Color.parseColor("#FFFFFF")).setDividerColor(Color.parseColor("#EEEEEE"))
        timePicker = builder.build()
    }

    /**
     * Builds a reusable single-image gallery request with crop at a 315:420 aspect, compression
     * and no camera; openGalleryForResult launches it.
     */
    private fun initPictureSelector() {
        val animationStyle = PictureWindowAnimationStyle(R.anim.bottom_in, R.anim.bottom_out)

        pictureSelector = PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .isPreviewImage(false)
            .isWeChatStyle(true)
            .isCamera(false)
            .setPictureUIStyle(PictureStyles.Companion.createCancelStyle())
            .showCropFrame(true)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .maxSelectNum(1)
            .isEnableCrop(true)
            .showCropGrid(false)
            .withAspectRatio(315, 420)
            .rotateEnabled(false)
            .isCompress(true)
            .cutOutQuality(100)
            .setPictureWindowAnimationStyle(animationStyle)
            .basicUCropConfig(PictureStyles.Companion.createCropOptions())
    }

    /**
     * Entry point after the confirm popup. A local image is uploaded first and saved from the
     * upload callback; otherwise the preset avatarId is saved right away.
     */
    private fun submitInfo() {
        // 本地头像 先上传到服务器
        if (localAvatarPath.isNotEmpty()) {
            loadData()
        } else {
            // Birthday is parsed back from yyyy-MM-dd and reformatted with a time part, the format
            // the save call receives.
            presenter?.saveUserInfo(
                nickname, gender,
                TimeUtils.toString(
                    Date(TimeUtils.dateStrToLong(birthday, "yyyy-MM-dd")),
                    TimeUtils.getFormat("yyyy-MM-dd HH:mm:ss")
                ), avatarId, userId
            )
        }
    }

    /**
     * Handles the gallery result by storing the first item's best path, preferring compressed,
     * then cropped, then the Android Q copy, then the real path.
     */
    private fun openGalleryForResult() {
        pictureSelector?.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: List<LocalMedia?>?) {
                if (result == null) {
                    return
                }
                val media = result[0]!!
                // Clearing the preset URL makes the local image the only avatar source.
                avatarUrl = ""
                localAvatarPath = if (!TextUtils.isEmpty(media.compressPath)) {
                    media.compressPath
                } else if (!TextUtils.isEmpty(media.cutPath)) {
                    media.cutPath
                } else if (!TextUtils.isEmpty(media.androidQToPath)) {
                    media.androidQToPath
                } else {
                    media.realPath
                }
                // Resetting both indexes means the next tap on the add icon restarts each preset
                // list at item 0.
                maleAvatarIndex = -1
                femaleAvatarIndex = -1
                showRetryUpload()
                refreshNextButton()
            }

            override fun onCancel() {}
        })
    }

    /**
     * Shows a random preset for the given gender unless a local image is already chosen, in which
     * case the local image stays on screen.
     */
    private fun showAvatar(gender: String) {
        if (!featureEnabled) return
        if (TextUtils.isEmpty(localAvatarPath)) {
            val avatar = pickRandomAvatar(gender)
            if (avatar != null) {
                avatarId = avatar.id
                avatarUrl = avatar.url
                val avatarImageView = findViewById<RCImageView>(R.id.iv_avatar)
                avatarImageView.visibility = View.VISIBLE
                ImageLoader.loadImageWithDefault(
                    this,
                    avatar.url,
                    avatarImageView
                )
            } else {
                // No presets in memory: request config with advance=false so applyConfig calls
                // back into this method once lists arrive.
                presenter?.loadConfigInfo(false)
            }
        } else {
            showRetryUpload()
        }
    }

    /**
     * Next needs gender, nickname, birthday and at least one avatar source; every setter of these
     * fields calls this afterwards.
     */
    private fun refreshNextButton() {
        val nextButton = findViewById<BLTextView>(R.id.tv_next)
        nextButton.isEnabled = !TextUtils.isEmpty(gender) && !TextUtils.isEmpty(nickname)
                && !TextUtils.isEmpty(birthday) && (avatarUrl.isNotEmpty() || localAvatarPath.isNotEmpty())
    }

    private fun selectGender(selectGender: String) {
        gender = selectGender
        // Runs before the icon updates so the preset image follows the newly chosen gender.
        showAvatar(gender)
        if (selectGender == "") { // male
            val maleDrawable = resources.getDrawable(R.drawable.icon_gender_male_select, null)
            maleDrawable.setBounds(
                0,
                0,
                maleDrawable.minimumWidth,
                maleDrawable.minimumHeight
            )
            findViewById<TextView>(R.id.tv_male).setCompoundDrawablesRelative(
                maleDrawable,
                null,
                null,
                null
            )
            val femaleDrawable =
                resources.getDrawable(R.drawable.icon_gender_female_unselect, null)
            femaleDrawable.setBounds(
                0,
                0,
                femaleDrawable.minimumWidth,
                femaleDrawable.minimumHeight
            )
            findViewById<TextView>(R.id.tv_female).setCompoundDrawablesRelative(
                femaleDrawable,
                null,
                null,
                null
            )
        } else if (selectGender == "") { // female
            val maleDrawable = resources.getDrawable(R.drawable.icon_gender_male_unselect, null)
            maleDrawable.setBounds(
                0,
                0,
                maleDrawable.minimumWidth,
                maleDrawable.minimumHeight
            )
            findViewById<TextView>(R.id.tv_male).setCompoundDrawablesRelative(
                maleDrawable,
                null,
                null,
                null
            )
            val femaleDrawable =
                resources.getDrawable(R.drawable.icon_gender_female_select, null)
            femaleDrawable.setBounds(
                0,
                0,
                femaleDrawable.minimumWidth,
                femaleDrawable.minimumHeight
            )
            findViewById<TextView>(R.id.tv_female).setCompoundDrawablesRelative(
                femaleDrawable,
                null,
                null,
                null
            )
        }
        // Called for every gender value, including ones that match neither icon branch.
        refreshNextButton()
    }

    /**
     * Shown after storage permission is denied; its confirm action opens the app's system settings
     * page, where the permission can be granted by hand.
     */
    private fun showStoragePermissionDialog() {
        val message = getString(
            R.string.str_permission_is_stop,
            MainApplication.getInstance().getString(R.string.str_storage)
        )

        val into = getString(
            R.string.str_into_phone_set_permission,
            MainApplication.getInstance().getString(R.string.str_photo)
        )

        // ConfirmPopup is a Java class: its arguments go in order (title, content, left action,
        // right action, lines).
        ConfirmPopup(
            this,
            false,
            message, null, null, null,
            into, null, null, null, null,
            MainApplication.getInstance().getString(R.string.str_cancel), null, null, null, true, null,
            MainApplication.getInstance().getString(R.string.picture_go_setting), null, null, null, true,
            {
                PermissionUtils.launchAppDetailsSettings()
            },
            null, null,
        ).showAtCenter()
    }

    /**
     * Displays the local image and switches the hint text to the retry-uploading wording.
     */
    private fun showRetryUpload() {
        val ivAvatarView = findViewById<RCImageView>(R.id.iv_avatar)
        ivAvatarView.visibility = View.VISIBLE
        ImageLoader.loadImageWithDefault(
            this,
            localAvatarPath,
            ivAvatarView
        )

        val retryUploadTextView = findViewById<TextView>(R.id.tv_resubmit)
        retryUploadTextView.visibility = View.VISIBLE
        retryUploadTextView.text =
            MainApplication.getInstance().getString(R.string.str_retry_uploading)
    }

    /**
     * Created on first use, either from initAdapter or from the listener set in afterInit.
     */
    private val sexAdapter: SexualOrientationAdapter by lazy { SexualOrientationAdapter() }

    /**
     * Fills the list with two entries whose type values 1 and 2 become the gender string when
     * tapped.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rv_selector_list).adapter = sexAdapter
        sexAdapter.setList(
            arrayOf(
                SexualOrientationBean(
                    resources.getString(R.string.str_male),
                    1
                ),
                SexualOrientationBean(
                    resources.getString(R.string.str_female),
                    2
                )
            ).asList()
        )
    }

    /**
     * Shows a loading state and uploads the local avatar into the image/avatar folder; both
     * callbacks hide the loading state.
     */
    private fun loadData() {
        showLoading(false, null, false)
        OssUploader("image/avatar", object : OssUploadListener {
            override fun onUploadError(resultCode: Int, msg: String?) {
                hideLoading()
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(R.string.str_load_picture_fail)
                } else {
                    // The uploader's own message is preferred, with a generic failure text when it
                    // is empty.
                    ToastUtils.showShort(msg)
                }
            }

            override fun onUploadSuccess(
                serverFileIdS: List<Int>,
                uploadBean: List<OssUploadBean>,
            ) {
                hideLoading()
                // Saves with the first returned server file id in place of a preset avatarId.
                presenter?.saveUserInfo(
                    nickname, gender,
                    TimeUtils.toString(
                        Date(TimeUtils.dateStrToLong(birthday, "yyyy-MM-dd")),
                        TimeUtils.getFormat("yyyy-MM-dd HH:mm:ss")
                    ), serverFileIdS[0], userId
                )
            }
        }).upload(ArrayList<OssUploadBean>().also {
            // A single upload entry built from localAvatarPath, so only one file id is expected
            // back.
            it.add(OssUploadBean(localAvatarPath, 1, "", 0, 0, 0, true, 0, false))
        })
    }

    /**
     * Opens the gallery at once when storage permission is held; otherwise requests it, opening
     * the gallery on grant and showing the settings dialog on denial.
     */
    private fun checkStoragePermissionAndPick() {
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    openGalleryForResult()
                }

                override fun onDenied() {
                    showStoragePermissionDialog()
                }
            }).request()
        } else {
            KeyboardUtils.hideSoftInput(this)
            openGalleryForResult()
        }
    }

    /**
     * Steps through femaleAvatars in a ring: with 3 items and index 2, the increment gives 3 and 3
     * % 3 = 0. It clears localAvatarPath so the preset becomes the avatar. With no list it
     * requests config with advance=true, and applyConfig calls back here.
     */
    private fun nextFemaleAvatar() {
        if (femaleAvatars?.isNotEmpty() == true) {
            localAvatarPath = ""
            femaleAvatarIndex = (++femaleAvatarIndex) % femaleAvatarCount
            avatarUrl = femaleAvatars!![femaleAvatarIndex].url
            avatarId = femaleAvatars!![femaleAvatarIndex].id
            val ivAvatarView = findViewById<RCImageView>(R.id.iv_avatar)
            ivAvatarView.visibility = View.VISIBLE
            ImageLoader.loadImageWithDefault(
                this,
                avatarUrl,
                ivAvatarView
            )
            refreshNextButton()
        } else {
            presenter?.loadConfigInfo(true)
        }
    }

    /**
     * Mirror of nextFemaleAvatar for maleAvatars and maleAvatarIndex.
     */
    private fun nextMaleAvatar() {
        if (maleAvatars?.isNotEmpty() == true) {
            localAvatarPath = ""
            maleAvatarIndex = (++maleAvatarIndex) % maleAvatarCount
            avatarUrl = maleAvatars!![maleAvatarIndex].url
            avatarId = maleAvatars!![maleAvatarIndex].id
            val ivAvatarView = findViewById<RCImageView>(R.id.iv_avatar)
            ivAvatarView.visibility = View.VISIBLE
            ImageLoader.loadImageWithDefault(
                this,
                avatarUrl,
                ivAvatarView
            )
            refreshNextButton()
        } else {
            presenter?.loadConfigInfo(true)
        }
    }

    /**
     * Receives config from the presenter. advance=true continues an add-icon tap by stepping to
     * the next preset; false just shows a random preset for the current gender.
     */
    fun applyConfig(
        result: ConfigInfoBean,
        advance: Boolean,
    ) {
        // A missing avatarList keeps the lists already in memory.
        if (result.avatarList != null) {
            avatarInfo = result.avatarList
            maleAvatars = avatarInfo?.male
            femaleAvatars = avatarInfo?.female
            maleAvatarCount = maleAvatars?.size ?: 1
            femaleAvatarCount = femaleAvatars?.size ?: 1
        }
        if (advance) {
            if (gender == "") nextMaleAvatar() else nextFemaleAvatar()
        } else {
            showAvatar(gender)
        }
    }

    override fun createPresenter(): EditUserInfoPresenter {
        return EditUserInfoPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_edit_user_info
    }

    override fun initEnv() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        // Pushes the title bar below the status bar, but only when its layout params are
        // ConstraintLayout params.
        val lp = findViewById<RelativeLayout>(R.id.rl_title).layoutParams
        val clp = if (lp is ConstraintLayout.LayoutParams) lp else null
        clp?.topMargin = ImmersionBar.getStatusBarHeight(this)
    }

    override fun afterInit() {
        ClickUtils.setClickListener(findViewById(R.id.activity_banner_back_ll)) {
            KeyboardUtils.hideSoftInput(this)
            onBackPressed()
        }

        ClickUtils.setClickListener(findViewById(R.id.tv_birth)) {
            KeyboardUtils.hideSoftInput(this)
            // Hides the keyboard so it does not cover the bottom picker.
            timePicker!!.show()
        }

        //选择男性
        ClickUtils.setClickListener(findViewById(R.id.tv_male)) {
            KeyboardUtils.hideSoftInput(this)
            selectGender("1")
        }

        //选择女性
        ClickUtils.setClickListener(
            findViewById(R.id.tv_female)
        ) {
            KeyboardUtils.hideSoftInput(this)
            selectGender("2")
        }

        ClickUtils.setClickListener(findViewById(R.id.iv_avatar)) {
            checkStoragePermissionAndPick()
        }

        ClickUtils.setClickListener(findViewById(R.id.avatar_fl)) {
            checkStoragePermissionAndPick()
        }

        // Rejects names SpamChecker flags before asking for confirmation; only the popup's confirm
        // action submits.
        ClickUtils.setClickListener(findViewById(R.id.tv_next)) {
            //提交信息
            if (SpamChecker.isSpamText(nickname)) {
                ToastUtils.showShort(
                    MainApplication.getInstance()
                        .getString(R.string.str_this_name_may_contain_illegal_content_please_retry)
                )
                return@setClickListener
            }
            ConfirmPopup(
                this,
                false,
                null, null, null, null,
                getString(R.string.str_register_tip_title),
                ContextCompat.getColor(this, R.color.colorPrimaryDark), null, 16f, null,
                MainApplication.getInstance().getString(R.string.str_cancel),
                ContextCompat.getColor(this, R.color.c_FF9D9EA7), null, null, true, null,
                MainApplication.getInstance().getString(R.string.str_ensure), null, null, null, true,
                {
                    submitInfo()
                },
                null, null,
            ).showAtCenter()
        }

        // Cycles to the next preset for the current gender and restores the tap-to-upload hint
        // replaced by showRetryUpload.
        ClickUtils.setClickListener(findViewById(R.id.iv_add_icon)) {
            if (gender == "") nextMaleAvatar() else nextFemaleAvatar()

            findViewById<TextView>(R.id.tv_resubmit).text =
                MainApplication.getInstance().getString(R.string.str_tap_to_upload_avatar)
        }
        // Single choice: tapping an unselected item clears every other flag and sets gender from
        // its type. Unlike selectGender, this path does not refresh the avatar.
        sexAdapter.setOnItemClickListener { _, _, position ->
            val bean = sexAdapter.data[position]
            if (!bean.isSelect) {
                for (sexualOrientationBean in sexAdapter.data) {
                    sexualOrientationBean.isSelect = false
                }
                bean.isSelect = true
                gender = bean.type.toString()
                sexAdapter.notifyDataSetChanged()
                refreshNextButton()
            }
        }
    }

    override fun initData() {

        val selectedDate = Calendar.getInstance()
        // Calendar.set(year, month, day) with a zero-based month, so the picker is set to 1
        // January 2000.
        selectedDate[2000, 0] = 1
        timePicker?.setDate(selectedDate)
    }

    /**
     * The order matters here: initAvatar may call showAvatar and the presenter, and initAdapter
     * attaches sexAdapter before afterInit sets its click listener.
     */
    override fun initView() {
        initNameInput()
        initBirthPicker()
        initPictureSelector()
        initAvatar()
        initAdapter()
    }

    /**
     * Replaces the default back action with a popup; only confirming logs the user out, and
     * cancelling keeps this screen open.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)

        ConfirmPopup(
            this,
            false,
            null, null, null, null,
            getString(R.string.str_login_in_again), null, null, null, null,
            MainApplication.getInstance().getString(R.string.str_cancel),
            ContextCompat.getColor(this, R.color.colorPrimaryDark), null, null, true, null,
            MainApplication.getInstance().getString(R.string.str_ensure), null, null, null, true,
            {
                LoginHelper.logout2()
            },
            null, null,
        ).showAtCenter()
    }

    /**
     * Starts this screen from any Context with a plain explicit intent.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginEditUserInfoActivity::class.java))
        }
    }
}
