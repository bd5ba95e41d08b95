package app.config

import com.blankj.utilcode.util.BarUtils
import com.ixveno.baselibrary.common.TBaseApplication
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The status bar height and the fixed sizes of the shared views, in pixels. Also reached as
 * Dimens.StatusBarUtil. Each size is a dp value converted with the current display metrics:
 * title bar 44, top bar 44, bottom navigation 56, content padding 10, default padding 16, list
 * item 60, edge margin 12, grid spacing 12 across / 10 down / 8 inside, chat item padding 12 and
 * inset 4, avatars in the group ranking 40 (own) / 64 (first) / 52 (second and third), noble icon
 * 16, small padding 4, wealth badge 36 x 16 with 14 start padding, wealth text 10 with offsets 22
 * (one digit) / 19 (two digits) / 4 (bottom), gender-age tag icon padding 2, end padding 6, text
 * 10 and corner radius 8, lyrics text 16.
 */
object StatusBarUtil {

    private fun px(dp: Float): Int = AutoSizeUtils.dp2px(TBaseApplication.getApplication(), dp)

    @JvmStatic
    fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()

    @JvmStatic
    fun getTitleBarHeight(): Int = px(44f)

    @JvmStatic
    fun getTopBarHeight(): Int = px(44f)

    @JvmStatic
    fun getBottomNavHeight(): Int = px(56f)

    @JvmStatic
    fun getContentPadding(): Int = px(10f)

    @JvmStatic
    fun getDefaultPadding(): Int = px(16f)

    @JvmStatic
    fun itemHeight(): Int = px(60f)

    @JvmStatic
    fun edgeMargin(): Int = px(12f)

    @JvmStatic
    fun getHorizontalSpacing(): Int = px(12f)

    @JvmStatic
    fun getVerticalSpacing(): Int = px(10f)

    @JvmStatic
    fun getInnerSpacing(): Int = px(8f)

    @JvmStatic
    fun getItemPadding(): Int = px(12f)

    @JvmStatic
    fun getItemInset(): Int = px(4f)

    @JvmStatic
    fun getMyAvatarSize(): Int = px(40f)

    @JvmStatic
    fun getFirstAvatarSize(): Int = px(64f)

    @JvmStatic
    fun getSecondAvatarSize(): Int = px(52f)

    @JvmStatic
    fun getThirdAvatarSize(): Int = px(52f)

    @JvmStatic
    fun nobleIconSize(): Int = px(16f)

    @JvmStatic
    fun getNobleIconSize(): Int = nobleIconSize()

    @JvmStatic
    fun smallPadding(): Int = px(4f)

    @JvmStatic
    fun levelBadgePadding(): Int = px(14f)

    @JvmStatic
    fun levelBadgeWidth(): Int = px(36f)

    @JvmStatic
    fun levelBadgeHeight(): Int = px(16f)

    @JvmStatic
    fun getWealthIconWidth(): Int = levelBadgeWidth()

    @JvmStatic
    fun getWealthIconHeight(): Int = levelBadgeHeight()

    @JvmStatic
    fun getWealthTextSize(): Int = px(10f)

    @JvmStatic
    fun getWealthTextOffsetSingle(): Int = px(22f)

    @JvmStatic
    fun getWealthTextOffsetDouble(): Int = px(19f)

    @JvmStatic
    fun getWealthTextOffsetBottom(): Int = px(4f)

    @JvmStatic
    fun tagIconPadding(): Int = px(2f)

    @JvmStatic
    fun tagEndPadding(): Int = px(6f)

    @JvmStatic
    fun tagTextSize(): Int = px(10f)

    @JvmStatic
    fun tagCornerRadius(): Int = px(8f)

    @JvmStatic
    fun lyricsFontSize(): Float = px(16f).toFloat()
}
