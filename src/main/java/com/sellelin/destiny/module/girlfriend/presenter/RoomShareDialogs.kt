package com.sellelin.destiny.module.girlfriend.presenter

import android.app.Activity
import android.content.Intent
import com.sellelin.destiny.R
import com.sellelin.destiny.utils.DialogHelper

/**
 * The room's share and activity calls on the share helper. Showing the activity popup attaches the
 * helper to the room's activity, so share results come back through handleActivityResult.
 */
internal fun DialogHelper.showActivityPopup(activity: Activity) {
    attach(activity)
}

/**
 * Offers the room invitation text through the system share sheet.
 */
internal fun DialogHelper.showShareDialog(activity: Activity) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.str_share_girl_friend))
    }
    activity.startActivity(Intent.createChooser(intent, null))
}
