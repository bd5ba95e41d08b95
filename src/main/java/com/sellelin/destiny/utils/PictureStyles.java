/*
 * Builds the picture selector's look and its crop screen settings from fixed values. Two style
 * builders fill a new PictureSelectorUIStyle field by field: one labels the top-right action with
 * the cancel string, the other with the confirm string and a grey/orange complete text pair. Three
 * getters all return the confirm variant. Each call returns a fresh object, so a caller may alter
 * what it gets without touching later results. All builders read MainApplication's instance for
 * pixel sizes or strings, so it must be set before they are used.
 */
package com.sellelin.destiny.utils;

import android.graphics.Color;

import com.sellelin.destiny.R;
import com.sellelin.destiny.base.MainApplication;
import com.luck.picture.lib.config.UCropOptions;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;

public final class PictureStyles {
    /**
     * Single shared entry point; the companion's private constructor keeps this the only instance.
     */
    public static final PictureStyles.PictureStylesCompanion Companion = new PictureStylesCompanion();

    public static final class PictureStylesCompanion {
        private PictureStylesCompanion() {
        }

        /**
         * Variant whose top-right text is the cancel string. It differs from createMainStyle in
         * the complete text colors (both #111118) and the slightly translucent bottom bar. It also
         * leaves picture_switchSelectTotalStyle and isCompleteReplaceNum at the library's
         * defaults.
         */
        public final PictureSelectorUIStyle createCancelStyle() {
            PictureSelectorUIStyle pictureSelectorUIStyle = new PictureSelectorUIStyle();
            // Color.parseColor turns #FEFFFE into an opaque ARGB int; the status bar, container,
            // nav bar and title bar below all use this same value.
            pictureSelectorUIStyle.picture_statusBarBackgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_container_backgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_navBarColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_check_style = R.drawable.picture_checkbox_selector;
            pictureSelectorUIStyle.picture_top_leftBack = R.drawable.picture_icon_close;
            // Two-element array with equal entries, so the right title text is white whichever
            // entry the library applies.
            pictureSelectorUIStyle.picture_top_titleRightTextColor = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
            pictureSelectorUIStyle.picture_top_titleArrowLeftPadding = 10;
            pictureSelectorUIStyle.picture_top_titleRightTextSize = 14;
            pictureSelectorUIStyle.picture_top_titleTextSize = 14;
            pictureSelectorUIStyle.picture_statusBarChangeTextColor = true;
            pictureSelectorUIStyle.picture_top_titleTextColor = Color.parseColor("#111118");
            pictureSelectorUIStyle.picture_top_titleArrowUpDrawable = R.drawable.picture_arrow_up_icon;
            pictureSelectorUIStyle.picture_top_titleArrowDownDrawable = R.drawable.picture_arrow_down_icon;
            pictureSelectorUIStyle.picture_top_titleBarBackgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_album_textSize = 14;
            pictureSelectorUIStyle.picture_album_backgroundStyle = R.drawable.picture_item_list_selet_bg;
            pictureSelectorUIStyle.picture_album_textColor = Color.parseColor("#3C3647");
            pictureSelectorUIStyle.picture_album_checkDotStyle = R.drawable.select_photo_icon;
            pictureSelectorUIStyle.picture_bottom_previewTextSize = 14;
            // Both entries are the same, so the preview text color doesn't depend on which one is
            // used.
            pictureSelectorUIStyle.picture_bottom_previewTextColor = new int[]{Color.parseColor("#111118"), Color.parseColor("#111118")};
            pictureSelectorUIStyle.picture_bottom_completeRedDotTextSize = 12;
            pictureSelectorUIStyle.picture_bottom_completeTextSize = 14;
            pictureSelectorUIStyle.picture_bottom_completeRedDotTextColor = Color.parseColor("#FFFFFF");
            pictureSelectorUIStyle.picture_bottom_completeRedDotBackground = R.drawable.picture_num_oval;
            // Equal entries here, where createMainStyle uses a grey/orange pair for the same
            // field.
            pictureSelectorUIStyle.picture_bottom_completeTextColor = new int[]{Color.parseColor("#111118"), Color.parseColor("#111118")};
            // The eight-digit form is #AARRGGBB: alpha E6 is 230 of 255, about 90% opaque, over
            // the same #FEFFFE as the other bars; createMainStyle sets this bar fully opaque.
            pictureSelectorUIStyle.picture_bottom_barBackgroundColor = Color.parseColor("#E6FEFFFE");
            pictureSelectorUIStyle.picture_adapter_item_camera_backgroundColor = Color.parseColor("#F8F9FC");
            pictureSelectorUIStyle.picture_adapter_item_camera_textColor = Color.parseColor("#BEBEBE");
            pictureSelectorUIStyle.picture_adapter_item_camera_textSize = 12;
            pictureSelectorUIStyle.picture_adapter_item_camera_textTopDrawable = R.drawable.picture_carmera_icon;
            // A string resource ID, resolved to text by the library, not by this code.
            pictureSelectorUIStyle.picture_adapter_item_camera_text = R.string.str_picture_camera_empty;
            pictureSelectorUIStyle.picture_adapter_item_textSize = 14;
            pictureSelectorUIStyle.picture_adapter_item_textColor = Color.parseColor("#DCDCDC");
            pictureSelectorUIStyle.picture_adapter_item_video_textLeftDrawable = R.drawable.picture_icon_video;
            pictureSelectorUIStyle.picture_adapter_item_audio_textLeftDrawable = R.drawable.picture_icon_audio;
            pictureSelectorUIStyle.picture_bottom_originalPictureTextSize = 14;
            pictureSelectorUIStyle.picture_bottom_originalPictureCheckStyle = R.drawable.picture_original_wechat_checkbox;
            pictureSelectorUIStyle.picture_bottom_originalPictureTextColor = Color.parseColor("#FFFFFF");
            // The application instance supplies the display density for dip2px; it must already
            // exist when this runs.
            MainApplication companion = MainApplication.Companion.getInstance();
            // 44 dp converted to pixels for this device; at a density of 3.0 that is 132 px.
            pictureSelectorUIStyle.picture_top_titleBarHeight = ScreenUtils.dip2px(companion, 44.0f);
            // Both right-hand title texts point to the cancel string, where createMainStyle points
            // both to confirm.
            pictureSelectorUIStyle.picture_top_titleRightDefaultText = R.string.picture_cancel;
            pictureSelectorUIStyle.picture_top_titleRightNormalText = R.string.picture_cancel;
            // 45 dp for the bottom bar; at a density of 2.0 that gives 90 px.
            pictureSelectorUIStyle.picture_bottom_barHeight = ScreenUtils.dip2px(companion, 45.0f);
            pictureSelectorUIStyle.picture_bottom_previewDefaultText = R.string.picture_preview;
            return pictureSelectorUIStyle;
        }

        /**
         * Crop screen settings: a fixed portrait frame, no bottom controls, a visible white frame
         * without grid, and a black toolbar and status bar.
         */
        public final UCropOptions createCropOptions() {
            UCropOptions uCropOptions = new UCropOptions();
            // 315:420 reduces to 3:4, a portrait frame 0.75 times as wide as it is tall; only the
            // ratio of the two numbers matters.
            uCropOptions.withAspectRatio(315.0f, 420.0f);
            // One gesture value per crop tab, passed straight to UCrop; the first and last are
            // equal.
            uCropOptions.setAllowedGestures(3, 0, 3);
            // The toolbar title is read from the application's resources, so this also needs the
            // instance to be set.
            uCropOptions.setToolbarTitle(MainApplication.Companion.getInstance().getString(R.string.str_crop_page_title));
            // The stroke width is set although setShowCropGrid(false) below hides the grid, so it
            // only shows if the grid is turned back on.
            uCropOptions.setCropGridStrokeWidth(2);
            // Hides UCrop's bottom bar with its ratio, rotate and scale tabs, so the user has no
            // tab there for switching away from the 3:4 frame.
            uCropOptions.setHideBottomControls(true);
            uCropOptions.setShowCropGrid(false);
            uCropOptions.setShowCropFrame(true);
            uCropOptions.setToolbarWidgetColor(Color.parseColor("#ffffff"));
            // #AA000000 has alpha AA, 170 of 255, so the area outside the crop frame is dimmed by
            // roughly two-thirds black.
            uCropOptions.setDimmedLayerColor(Color.parseColor("#AA000000"));
            uCropOptions.setToolbarColor(Color.parseColor("#000000"));
            uCropOptions.setStatusBarColor(Color.parseColor("#000000"));
            // The grid color is white to match the frame, but it is only visible if the grid is
            // shown.
            uCropOptions.setCropGridColor(Color.parseColor("#ffffff"));
            uCropOptions.setCropFrameColor(Color.parseColor("#ffffff"));
            return uCropOptions;
        }

        // The default style under the names the pickers use
        public final PictureSelectorUIStyle getDefaultStyle() {
            return createMainStyle();
        }

        /**
         * Like the other aliases, this builds a new object instead of caching one, so two callers
         * never share a style.
         */
        public final PictureSelectorUIStyle getPictureStyle() {
            return createMainStyle();
        }

        public final PictureSelectorUIStyle getUIStyle() {
            return createMainStyle();
        }

        /**
         * The confirm variant returned by all three getters. It starts from a new
         * PictureSelectorUIStyle, so any field not set here keeps the library's default.
         */
        public final PictureSelectorUIStyle createMainStyle() {
            PictureSelectorUIStyle pictureSelectorUIStyle = new PictureSelectorUIStyle();
            pictureSelectorUIStyle.picture_statusBarBackgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_container_backgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_navBarColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_check_style = R.drawable.picture_checkbox_selector;
            pictureSelectorUIStyle.picture_top_leftBack = R.drawable.picture_icon_close;
            pictureSelectorUIStyle.picture_top_titleRightTextColor = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
            pictureSelectorUIStyle.picture_top_titleRightTextSize = 14;
            pictureSelectorUIStyle.picture_top_titleArrowLeftPadding = 10;
            pictureSelectorUIStyle.picture_top_titleTextSize = 14;
            pictureSelectorUIStyle.picture_statusBarChangeTextColor = true;
            pictureSelectorUIStyle.picture_top_titleTextColor = Color.parseColor("#111118");
            pictureSelectorUIStyle.picture_top_titleArrowUpDrawable = R.drawable.picture_arrow_up_icon;
            pictureSelectorUIStyle.picture_top_titleArrowDownDrawable = R.drawable.picture_arrow_down_icon;
            pictureSelectorUIStyle.picture_top_titleBarBackgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_album_textSize = 14;
            pictureSelectorUIStyle.picture_album_backgroundStyle = R.drawable.picture_item_list_selet_bg;
            pictureSelectorUIStyle.picture_album_textColor = Color.parseColor("#3C3647");
            pictureSelectorUIStyle.picture_album_checkDotStyle = R.drawable.select_photo_icon;
            pictureSelectorUIStyle.picture_bottom_previewTextSize = 14;
            pictureSelectorUIStyle.picture_bottom_previewTextColor = new int[]{Color.parseColor("#111118"), Color.parseColor("#111118")};
            pictureSelectorUIStyle.picture_bottom_completeRedDotTextSize = 12;
            pictureSelectorUIStyle.picture_bottom_completeTextSize = 14;
            pictureSelectorUIStyle.picture_bottom_completeRedDotTextColor = Color.parseColor("#FFFFFF");
            pictureSelectorUIStyle.picture_bottom_completeRedDotBackground = R.drawable.picture_num_oval;
            // Unlike the other two-color arrays in this class, the entries differ: #9b9b9b grey
            // and #FA632D orange, so the complete text is grey or orange depending on which entry
            // the library applies.
            pictureSelectorUIStyle.picture_bottom_completeTextColor = new int[]{Color.parseColor("#9b9b9b"), Color.parseColor("#FA632D")};
            // An opaque bottom bar, where the cancel variant uses the 90%-alpha form of the same
            // color.
            pictureSelectorUIStyle.picture_bottom_barBackgroundColor = Color.parseColor("#FEFFFE");
            pictureSelectorUIStyle.picture_adapter_item_camera_backgroundColor = Color.parseColor("#F8F9FC");
            pictureSelectorUIStyle.picture_adapter_item_camera_textColor = Color.parseColor("#BEBEBE");
            pictureSelectorUIStyle.picture_adapter_item_camera_textSize = 12;
            pictureSelectorUIStyle.picture_adapter_item_camera_textTopDrawable = R.drawable.picture_carmera_icon;
            pictureSelectorUIStyle.picture_adapter_item_camera_text = R.string.str_picture_camera_empty;
            pictureSelectorUIStyle.picture_adapter_item_textSize = 14;
            pictureSelectorUIStyle.picture_adapter_item_textColor = Color.parseColor("#DCDCDC");
            pictureSelectorUIStyle.picture_adapter_item_video_textLeftDrawable = R.drawable.picture_icon_video;
            pictureSelectorUIStyle.picture_adapter_item_audio_textLeftDrawable = R.drawable.picture_icon_audio;
            pictureSelectorUIStyle.picture_bottom_originalPictureTextSize = 14;
            // This and isCompleteReplaceNum below are set only in this variant; createCancelStyle
            // leaves both at the library's defaults.
            pictureSelectorUIStyle.picture_switchSelectTotalStyle = true;
            pictureSelectorUIStyle.isCompleteReplaceNum = true;
            pictureSelectorUIStyle.picture_bottom_originalPictureCheckStyle = R.drawable.picture_original_wechat_checkbox;
            pictureSelectorUIStyle.picture_bottom_originalPictureTextColor = Color.parseColor("#FFFFFF");
            MainApplication companion = MainApplication.Companion.getInstance();
            // The same 44 dp conversion as in the cancel variant; a density of 3.0 gives 132 px.
            pictureSelectorUIStyle.picture_top_titleBarHeight = ScreenUtils.dip2px(companion, 44.0f);
            // Both right-hand title texts use the confirm string, the one label that separates
            // this style from the cancel variant's top bar.
            pictureSelectorUIStyle.picture_top_titleRightDefaultText = R.string.picture_confirm;
            pictureSelectorUIStyle.picture_top_titleRightNormalText = R.string.picture_confirm;
            // 45 dp for the bottom bar, e.g. 135 px at a density of 3.0.
            pictureSelectorUIStyle.picture_bottom_barHeight = ScreenUtils.dip2px(companion, 45.0f);
            pictureSelectorUIStyle.picture_bottom_previewDefaultText = R.string.picture_preview;
            return pictureSelectorUIStyle;
        }
    }
}
