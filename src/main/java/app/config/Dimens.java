/*
 * Turns fixed dp sizes into pixel counts for the app's views and hands them out through one shared
 * instance. Each dpN delegate wraps the matching DpN function object in a Kotlin lazy, so the
 * first read converts the size with the context from MainApplication.Companion and later reads
 * return the cached Integer. The instance getters unbox those cached values, and the named getters
 * and static methods forward to them. The static int fields at the end copy a few of them during
 * class initialisation. Because of that, touching Dimens at all, even reading INSTANCE, already
 * converts 16, 44, 56, 30, 8, 6 and 21 dp, so that context must be ready before the class is first
 * used.
 */
package app.config;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

@Metadata
public final class Dimens {
    /**
     * Must stay the first static field. The int fields at the bottom call methods on instance
     * while the class is still initialising, and Java runs static initialisers in source order, so
     * a null instance there would throw.
     */
    public static final Dimens instance = new Dimens();
    /** The same instance, under the names other callers use. */
    public static final Dimens INSTANCE = instance;
    public static final Dimens Companion = instance;
    /** The shared view sizes, also reached as Dimens.StatusBarUtil. */
    public static final app.config.StatusBarUtil StatusBarUtil = app.config.StatusBarUtil.INSTANCE;
    /**
     * Lazy with one argument uses Kotlin's synchronized mode, so two threads reading a size at
     * once still run the conversion a single time. The result then stays fixed for the process,
     * even if display metrics change later. All delegates must be declared above the int fields at
     * the bottom, which read them during initialisation.
     */
    private static final Lazy dp0Point5$delegate = LazyKt.lazy(Dp0Point5.instance);
    private static final Lazy dp1$delegate = LazyKt.lazy(Dp1.instance);
    private static final Lazy dp1Point5$delegate = LazyKt.lazy(Dp1Point5.instance);
    private static final Lazy dp2$delegate = LazyKt.lazy(Dp2.instance);
    private static final Lazy dp3$delegate = LazyKt.lazy(Dp3.instance);
    private static final Lazy dp4$delegate = LazyKt.lazy(Dp4.instance);
    private static final Lazy dp5$delegate = LazyKt.lazy(Dp5.instance);
    private static final Lazy dp6$delegate = LazyKt.lazy(Dp6.instance);
    private static final Lazy dp7$delegate = LazyKt.lazy(Dp7.instance);
    private static final Lazy dp8$delegate = LazyKt.lazy(Dp8.instance);
    private static final Lazy dp9$delegate = LazyKt.lazy(Dp9.instance);
    private static final Lazy dp10$delegate = LazyKt.lazy(Dp10.instance);
    private static final Lazy dp11$delegate = LazyKt.lazy(Dp11.instance);
    private static final Lazy dp12$delegate = LazyKt.lazy(Dp12.instance);
    private static final Lazy dp13$delegate = LazyKt.lazy(Dp13.instance);
    private static final Lazy dp14$delegate = LazyKt.lazy(Dp14.instance);
    private static final Lazy dp15$delegate = LazyKt.lazy(Dp15.instance);
    private static final Lazy dp16$delegate = LazyKt.lazy(Dp16.instance);
    private static final Lazy dp17$delegate = LazyKt.lazy(Dp17.instance);
    private static final Lazy dp18$delegate = LazyKt.lazy(Dp18.instance);
    private static final Lazy dp19$delegate = LazyKt.lazy(Dp19.instance);
    private static final Lazy dp20$delegate = LazyKt.lazy(Dp20.instance);
    private static final Lazy dp21$delegate = LazyKt.lazy(Dp21.instance);
    private static final Lazy dp22$delegate = LazyKt.lazy(Dp22.instance);
    private static final Lazy dp23$delegate = LazyKt.lazy(Dp23.instance);
    private static final Lazy dp24$delegate = LazyKt.lazy(Dp24.instance);
    private static final Lazy dp25$delegate = LazyKt.lazy(Dp25.instance);
    private static final Lazy dp26$delegate = LazyKt.lazy(Dp26.instance);
    private static final Lazy dp27$delegate = LazyKt.lazy(Dp27.instance);
    private static final Lazy dp28$delegate = LazyKt.lazy(Dp28.instance);
    private static final Lazy dp29$delegate = LazyKt.lazy(Dp29.instance);
    private static final Lazy dp30$delegate = LazyKt.lazy(Dp30.instance);
    private static final Lazy dp31$delegate = LazyKt.lazy(Dp31.instance);
    private static final Lazy dp32$delegate = LazyKt.lazy(Dp32.instance);
    private static final Lazy dp33$delegate = LazyKt.lazy(Dp33.instance);
    private static final Lazy dp34$delegate = LazyKt.lazy(Dp34.instance);
    private static final Lazy dp35$delegate = LazyKt.lazy(Dp35.instance);
    private static final Lazy dp36$delegate = LazyKt.lazy(Dp36.instance);
    private static final Lazy dp37$delegate = LazyKt.lazy(Dp37.instance);
    private static final Lazy dp38$delegate = LazyKt.lazy(Dp38.instance);
    private static final Lazy dp39$delegate = LazyKt.lazy(Dp39.instance);
    private static final Lazy dp40$delegate = LazyKt.lazy(Dp40.instance);
    private static final Lazy dp41$delegate = LazyKt.lazy(Dp41.instance);
    private static final Lazy dp42$delegate = LazyKt.lazy(Dp42.instance);
    private static final Lazy dp43$delegate = LazyKt.lazy(Dp43.instance);
    private static final Lazy dp44$delegate = LazyKt.lazy(Dp44.instance);
    private static final Lazy dp45$delegate = LazyKt.lazy(Dp45.instance);
    private static final Lazy dp46$delegate = LazyKt.lazy(Dp46.instance);
    private static final Lazy dp47$delegate = LazyKt.lazy(Dp47.instance);
    private static final Lazy dp48$delegate = LazyKt.lazy(Dp48.instance);
    private static final Lazy dp49$delegate = LazyKt.lazy(Dp49.instance);
    private static final Lazy dp50$delegate = LazyKt.lazy(Dp50.instance);
    private static final Lazy dp51$delegate = LazyKt.lazy(Dp51.instance);
    private static final Lazy dp52$delegate = LazyKt.lazy(Dp52.instance);
    private static final Lazy dp53$delegate = LazyKt.lazy(Dp53.instance);
    private static final Lazy dp54$delegate = LazyKt.lazy(Dp54.instance);
    private static final Lazy dp55$delegate = LazyKt.lazy(Dp55.instance);
    /**
     * Read directly by getBottomBarHeight, because there is no getDp56 to go through.
     */
    private static final Lazy dp56$delegate = LazyKt.lazy(Dp56.instance);
    private static final Lazy dp57$delegate = LazyKt.lazy(Dp57.instance);
    private static final Lazy dp58$delegate = LazyKt.lazy(Dp58.instance);
    private static final Lazy dp59$delegate = LazyKt.lazy(Dp59.instance);
    private static final Lazy dp60$delegate = LazyKt.lazy(Dp60.instance);
    private static final Lazy dp61$delegate = LazyKt.lazy(Dp61.instance);
    private static final Lazy dp62$delegate = LazyKt.lazy(Dp62.instance);
    private static final Lazy dp63$delegate = LazyKt.lazy(Dp63.instance);
    private static final Lazy dp64$delegate = LazyKt.lazy(Dp64.instance);
    private static final Lazy dp65$delegate = LazyKt.lazy(Dp65.instance);
    private static final Lazy dp66$delegate = LazyKt.lazy(Dp66.instance);
    private static final Lazy dp67$delegate = LazyKt.lazy(Dp67.instance);
    private static final Lazy dp68$delegate = LazyKt.lazy(Dp68.instance);
    private static final Lazy dp69$delegate = LazyKt.lazy(Dp69.instance);
    private static final Lazy dp70$delegate = LazyKt.lazy(Dp70.instance);
    private static final Lazy dp71$delegate = LazyKt.lazy(Dp71.instance);
    private static final Lazy dp72$delegate = LazyKt.lazy(Dp72.instance);
    private static final Lazy dp73$delegate = LazyKt.lazy(Dp73.instance);
    private static final Lazy dp74$delegate = LazyKt.lazy(Dp74.instance);
    private static final Lazy dp75$delegate = LazyKt.lazy(Dp75.instance);
    private static final Lazy dp76$delegate = LazyKt.lazy(Dp76.instance);
    private static final Lazy dp77$delegate = LazyKt.lazy(Dp77.instance);
    private static final Lazy dp78$delegate = LazyKt.lazy(Dp78.instance);
    private static final Lazy dp79$delegate = LazyKt.lazy(Dp79.instance);
    private static final Lazy dp80$delegate = LazyKt.lazy(Dp80.instance);
    private static final Lazy dp81$delegate = LazyKt.lazy(Dp81.instance);
    private static final Lazy dp82$delegate = LazyKt.lazy(Dp82.instance);
    private static final Lazy dp83$delegate = LazyKt.lazy(Dp83.instance);
    private static final Lazy dp84$delegate = LazyKt.lazy(Dp84.instance);
    private static final Lazy dp85$delegate = LazyKt.lazy(Dp85.instance);
    private static final Lazy dp86$delegate = LazyKt.lazy(Dp86.instance);
    private static final Lazy dp87$delegate = LazyKt.lazy(Dp87.instance);
    private static final Lazy dp88$delegate = LazyKt.lazy(Dp88.instance);
    private static final Lazy dp89$delegate = LazyKt.lazy(Dp89.instance);
    private static final Lazy dp90$delegate = LazyKt.lazy(Dp90.instance);
    private static final Lazy dp91$delegate = LazyKt.lazy(Dp91.instance);
    private static final Lazy dp92$delegate = LazyKt.lazy(Dp92.instance);
    private static final Lazy dp93$delegate = LazyKt.lazy(Dp93.instance);
    private static final Lazy dp94$delegate = LazyKt.lazy(Dp94.instance);
    private static final Lazy dp95$delegate = LazyKt.lazy(Dp95.instance);
    private static final Lazy dp96$delegate = LazyKt.lazy(Dp96.instance);
    private static final Lazy dp97$delegate = LazyKt.lazy(Dp97.instance);
    private static final Lazy dp98$delegate = LazyKt.lazy(Dp98.instance);
    private static final Lazy dp99$delegate = LazyKt.lazy(Dp99.instance);
    private static final Lazy dp100$delegate = LazyKt.lazy(Dp100.instance);

    /**
     * Private so that instance stays the only object; INSTANCE and Companion point at that same
     * object, so every access path shares one set of caches.
     */
    private Dimens() {
    }

    /**
     * Half a dp still comes back as a whole pixel count, so at low densities the fraction is lost:
     * at density 2.0 this is 1 px, and at density 1.0 it lands on 0 or 1.
     */
    public final int getDp0Point5() {
        // getValue returns the boxed Integer from Dp0Point5.invoke, and the cast to Number plus
        // intValue unboxes it. Each dp getter below repeats this pattern with its own delegate,
        // and the first call pays for the conversion.
        return ((Number) dp0Point5$delegate.getValue()).intValue();
    }

    /**
     * strokeWidth reads this value, so a 1 dp stroke is 3 px at density 3.0.
     */
    public final int getDp1() {
        return ((Number) dp1$delegate.getValue()).intValue();
    }

    /**
     * Like the half-dp getter, this turns a fractional dp into whole pixels; at density 2.0 it is
     * 3 px.
     */
    public final int getDp1Point5() {
        return ((Number) dp1Point5$delegate.getValue()).intValue();
    }

    /**
     * Shared by borderWidth and indicatorRadius, so both move together if the Dp2 value changes.
     */
    public final int getDp2() {
        return ((Number) dp2$delegate.getValue()).intValue();
    }

    /**
     * indicatorLineHeight widens this int to float.
     */
    public final int getDp3() {
        return ((Number) dp3$delegate.getValue()).intValue();
    }

    public final int getDp4() {
        return ((Number) dp4$delegate.getValue()).intValue();
    }

    /**
     * Feeds the tipPadding field, which copies it once at class initialisation.
     */
    public final int getDp6() {
        return ((Number) dp6$delegate.getValue()).intValue();
    }

    public final int getDp7() {
        return ((Number) dp7$delegate.getValue()).intValue();
    }

    /**
     * getSdp8, avatarSpacing, cornersRadius and the tipMargin field all read this one cached
     * value.
     */
    public final int getDp8() {
        return ((Number) dp8$delegate.getValue()).intValue();
    }

    public final int getDp9() {
        return ((Number) dp9$delegate.getValue()).intValue();
    }

    /**
     * Shared by getItemSpacing, getTopSpacing, getPopupOffsetY, getIconMargin, gridSpacing and
     * spacing, so editing Dp10 shifts all of them at once.
     */
    public final int getDp10() {
        return ((Number) dp10$delegate.getValue()).intValue();
    }

    public final int getDp11() {
        return ((Number) dp11$delegate.getValue()).intValue();
    }

    /**
     * Shared by getEdgeSpacing, getActionSpacing, getSmallTextSize and cornerRadius.
     */
    public final int getDp12() {
        return ((Number) dp12$delegate.getValue()).intValue();
    }

    /**
     * getLargeTextSize returns this value unchanged.
     */
    public final int getDp14() {
        return ((Number) dp14$delegate.getValue()).intValue();
    }

    public final int getDp15() {
        return ((Number) dp15$delegate.getValue()).intValue();
    }

    /**
     * Read by getDefaultSize, startMargin, endMargin, iconSize, tabTitleMargin, indicatorLineWidth
     * and the size field. Changing the Dp16 value moves every one of them.
     */
    public final int getDp16() {
        return ((Number) dp16$delegate.getValue()).intValue();
    }

    public final int getDp17() {
        return ((Number) dp17$delegate.getValue()).intValue();
    }

    public final int getDp18() {
        return ((Number) dp18$delegate.getValue()).intValue();
    }

    public final int getDp19() {
        return ((Number) dp19$delegate.getValue()).intValue();
    }

    /**
     * listBottomSpacing returns this value.
     */
    public final int getDp20() {
        return ((Number) dp20$delegate.getValue()).intValue();
    }

    /**
     * DP_21 copies this value during class initialisation.
     */
    public final int getDp21() {
        return ((Number) dp21$delegate.getValue()).intValue();
    }

    public final int getDp22() {
        return ((Number) dp22$delegate.getValue()).intValue();
    }

    public final int getDp24() {
        return ((Number) dp24$delegate.getValue()).intValue();
    }

    /**
     * The tipHeight field copies this value once.
     */
    public final int getDp30() {
        return ((Number) dp30$delegate.getValue()).intValue();
    }

    public final int getDp31() {
        return ((Number) dp31$delegate.getValue()).intValue();
    }

    public final int getDp35() {
        return ((Number) dp35$delegate.getValue()).intValue();
    }

    public final int getDp39() {
        return ((Number) dp39$delegate.getValue()).intValue();
    }

    /**
     * getAvatarSize and avatarSize both return this value.
     */
    public final int getDp40() {
        return ((Number) dp40$delegate.getValue()).intValue();
    }

    public final int getDp42() {
        return ((Number) dp42$delegate.getValue()).intValue();
    }

    /**
     * getTopBarHeight returns this, and through it so does the statusBarHeight field.
     */
    public final int getDp44() {
        return ((Number) dp44$delegate.getValue()).intValue();
    }

    /**
     * getIconSize returns this value.
     */
    public final int getDp50() {
        return ((Number) dp50$delegate.getValue()).intValue();
    }

    public final int getDp55() {
        return ((Number) dp55$delegate.getValue()).intValue();
    }

    public final int getDp58() {
        return ((Number) dp58$delegate.getValue()).intValue();
    }

    public final int getDp60() {
        return ((Number) dp60$delegate.getValue()).intValue();
    }

    public final int getDp66() {
        return ((Number) dp66$delegate.getValue()).intValue();
    }

    public final int getDp68() {
        return ((Number) dp68$delegate.getValue()).intValue();
    }

    public final int getDp76() {
        return ((Number) dp76$delegate.getValue()).intValue();
    }

    public final int getDp80() {
        return ((Number) dp80$delegate.getValue()).intValue();
    }

    public final int getDp84() {
        return ((Number) dp84$delegate.getValue()).intValue();
    }

    // Named sizes. Each reads one of the dp values above, so it is computed once and then
    // cached like them: item spacing 10, top bar 44, bottom bar 56, edge spacing 12, top spacing
    // 10, ranking avatar 40, popup offset 10, icon margin 10, lottery icon 50, action spacing 12,
    // default (padding and number text) 16, small text 12, large text 14.

    public final int getItemSpacing() {
        // This getter, getTopSpacing, getPopupOffsetY and getIconMargin all hand back one cached
        // value. To change just one of them, point it at another dp getter rather than editing
        // Dp10.
        return getDp10();
    }

    public final int getTopBarHeight() {
        return getDp44();
    }

    public final int getBottomBarHeight() {
        // Skips a getter and unboxes the dp56 delegate itself. The cached value is still shared
        // with the navigationBarHeight field, which reads it through this method.
        return ((Number) dp56$delegate.getValue()).intValue();
    }

    public final int getEdgeSpacing() {
        return getDp12();
    }

    public final int getTopSpacing() {
        return getDp10();
    }

    public final int getAvatarSize() {
        return getDp40();
    }

    public final int getPopupOffsetY() {
        return getDp10();
    }

    public final int getIconMargin() {
        return getDp10();
    }

    public final int getIconSize() {
        return getDp50();
    }

    public final int getActionSpacing() {
        return getDp12();
    }

    public final int getSdp8() {
        return getDp8();
    }

    public final int getDefaultSize() {
        return getDp16();
    }

    /**
     * Returns pixels, not sp. At density 3.0 this is 36, and a size setter that expects sp would
     * scale it a second time.
     */
    public final int getSmallTextSize() {
        return getDp12();
    }

    public final int getLargeTextSize() {
        return getDp14();
    }

    /** The height of the system status bar. */
    public final int getStatusBarHeight() {
        // Not cached: BarUtils looks up the system status bar height on each call, unlike the
        // lazily fixed dp values above.
        return com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
    }

    // The forms Kotlin callers reach statically: avatar 40 with spacing 8 and border 2, corner
    // radius 12 (rounded cards 8), list margins 16, grid spacing 10, coin icon 16, tab title
    // margin 16, page indicator line 16 x 3 with radius 2, list bottom spacing 20, spacing 10,
    // stroke 1.

    public static int avatarSize() {
        // The static forms go through instance, so they share the same lazy caches as the getters.
        // Whichever is called first triggers the one-time conversion.
        return instance.getDp40();
    }

    public static int avatarSpacing() {
        return instance.getDp8();
    }

    public static int borderWidth() {
        return instance.getDp2();
    }

    public static int cornerRadius() {
        return instance.getDp12();
    }

    public static int cornersRadius() {
        return instance.getDp8();
    }

    public static int startMargin() {
        return instance.getDp16();
    }

    public static int endMargin() {
        return instance.getDp16();
    }

    /**
     * Goes through getItemSpacing rather than getDp10, so it follows any change made to that named
     * size.
     */
    public static int itemSpacing() {
        return instance.getItemSpacing();
    }

    public static int gridSpacing() {
        return instance.getDp10();
    }

    public static int iconSize() {
        return instance.getDp16();
    }

    public static int tabTitleMargin() {
        return instance.getDp16();
    }

    /**
     * The int pixel count widens to float without change, so the indicator sizes stay whole
     * pixels: 16 dp at density 3.0 gives 48, returned as 48.0f.
     */
    public static float indicatorLineWidth() {
        return instance.getDp16();
    }

    public static float indicatorLineHeight() {
        return instance.getDp3();
    }

    public static float indicatorRadius() {
        return instance.getDp2();
    }

    public static int listBottomSpacing() {
        return instance.getDp20();
    }

    public static int spacing() {
        return instance.getDp10();
    }

    public static int strokeWidth() {
        return instance.getDp1();
    }

    // Sizes Kotlin callers read as fields, fixed when this class is first used: coin icon 16, the
    // app's top bar (statusBarHeight, 44) and bottom navigation (navigationBarHeight, 56), group
    // tip height 30 with margin 8 and padding 6, and 21 for DP_21.

    public static final int size = instance.getDp16();
    /**
     * These fields are computed during class initialisation and then read as plain ints, with no
     * lazy lookup. They hold the same numbers the getters return, because both come from the same
     * cached delegates.
     */
    public static final int statusBarHeight = instance.getTopBarHeight();
    public static final int navigationBarHeight = instance.getBottomBarHeight();
    public static final int tipHeight = instance.getDp30();
    public static final int tipMargin = instance.getDp8();
    public static final int tipPadding = instance.getDp6();
    /**
     * The last field initialised. Any of these fields moved above the delegates would read a null
     * delegate while the class is still initialising.
     */
    public static final int DP_21 = instance.getDp21();
}
