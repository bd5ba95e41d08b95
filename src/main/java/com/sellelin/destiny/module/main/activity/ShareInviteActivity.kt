/*
 * Shows an invite card built from a ShareInviteBean that start() stores as a serializable extra
 * under "SHARE_DATA". The lazy shareData reads it back the first time initData uses it, then fills
 * the title, texts, nickname, tags and avatar. The avatar and the main button both check login
 * first; then they open the user's home page or a chat, and close the card. Every path that closes
 * the card goes through the finish override.
 */
package com.sellelin.destiny.module.main.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.resources.ViewIds
import app.helper.UserRepository
import app.download.filter.IdProvider
import com.gyf.immersionbar.ImmersionBar
import com.sellelin.destiny.R
import com.sellelin.destiny.base.BaseActivity
import com.sellelin.destiny.module.chat.RoomChatActivity
import com.sellelin.destiny.module.main.bean.ShareInviteBean
import com.sellelin.destiny.module.main.widget.UserTagInfoView
import com.sellelin.destiny.module.userhome.activity.UserHomePageActivity
import com.sellelin.destiny.utils.OssImageUrl
import com.sellelin.destiny.utils.ImageUtils
import com.noober.background.view.BLTextView
import com.ixveno.baselibrary.common.ClickUtils

class ShareInviteActivity : BaseActivity<ShareInviteActivityBinding>() ,IdProvider{

    companion object {

        fun start(context: Context, mShareInviteBean: ShareInviteBean) {
            context.startActivity(Intent(context, ShareInviteActivity::class.java).apply {
                putExtra("SHARE_DATA", mShareInviteBean)
            })
        }
    }

    /**
     * The cast fails when the extra is missing or of another type, so this activity must be opened
     * through start().
     */
    private val shareData: ShareInviteBean by lazy {
        intent.getSerializableExtra("SHARE_DATA") as ShareInviteBean
    }


    override fun initEnv() {

        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Returns a fixed id for IdProvider.
     */
    override fun getId(): Int? {
        return 1006
    }

    override fun createPresenter(): ShareInviteActivityBinding {
        return ShareInviteActivityBinding()
    }

    /**
     * Every close path (close icon, avatar, button) ends here, so the finish notice (IdProvider.Defaults.addIdToSet) and the exit
     * animation run each time. overridePendingTransition follows super.finish() so it applies to
     * this exit.
     */
    override fun finish() {
        super.finish()
        IdProvider.Defaults.addIdToSet(this)
        overridePendingTransition(R.anim.activity_right_in, R.anim.alpha_out)
    }

    override fun initData() {

        findViewById<TextView>(ViewIds.tv_title).text = shareData.title

        findViewById<TextView>(ViewIds.tv_content).text = shareData.content

        findViewById<TextView>(ViewIds.tv_desc).text = shareData.desc

        findViewById<BLTextView>(ViewIds.button).text = shareData.button


        // With no userInfo, the nickname becomes empty and setData gets a null tag list.
        findViewById<TextView>(ViewIds.tv_nick_name).text = shareData.userInfo?.nickname?:""
        findViewById<UserTagInfoView>(ViewIds.tag_view).setData(shareData.userInfo?.tagList)
        //头像
        ImageUtils.loadImageWithDefault(this,
            OssImageUrl.toWebpUrl(shareData.userInfo?.avatar?:""),
            findViewById<ImageView>(ViewIds.iv_cover))
        //头像点击
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_cover)){
            // When redirectToLogin returns true, the click stops here and the card stays open.
            if (UserRepository.instance.redirectToLogin()) {
                return@setClickListener
            }

            // With no user id, 0 is passed as the id.
            UserHomePageActivity.launcher
                .start(this,
                    shareData.userInfo?.id ?:0, false)
            finish()

        }


        ClickUtils.setClickListener(findViewById<BLTextView>(ViewIds.button)) {

            if (UserRepository.instance.redirectToLogin()) {
                return@setClickListener
            }
            // With no user id, no chat opens, but the card still closes.
            shareData.userInfo?.id?.let {
                RoomChatActivity.launch(3, it.toString())
            }
            finish()
        }

    }

    override fun initView() {

        // The close icon skips the login check and only finishes.
        ClickUtils.setClickListener(findViewById<ImageView>(ViewIds.iv_close)) { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_invite
    }
}
