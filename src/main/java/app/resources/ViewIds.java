/*
 * Holds the int identifiers of views as public static final fields of a final class that cannot be
 * instantiated, so other code can name a view instead of writing a raw number. Most fields get a
 * decimal or hex literal where they are declared. The rest are blank finals that the static block
 * at the end assigns once, when the class is initialized. Read in the character-code order of
 * their names, the values climb in steps of one, from ALT at 2131296256 (0x7f090000) to
 * zero_corner_chip at 2131299114 (0x7f090b2a). So a blank field's value is the gap between its
 * declared neighbours.
 */
package app.resources;

// View resource id constants.
public final class ViewIds {
  /**
   * Start of the run: 2131296256 is 0x7f090000, and the next names go up by one (BOTTOM_END
   * 2131296257, BOTTOM_START 2131296258). Names are ordered by character code, where 'A' to 'Z'
   * come before '_', and '_' comes before 'a' to 'z'; that is why every upper-case name is listed
   * first.
   */
  public static final int ALT = 2131296256;

  /**
   * A literal initializer makes this a constant variable. A compiler copies 2131296257 straight
   * into any class that reads it, so that class sees a changed value only after it is recompiled.
   * Reading it also does not trigger initialization of ViewIds.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * Backward (2131296259) comes after BOTTOM_START (2131296258) because the second characters
   * compare as 'O' (0x4F) below 'a' (0x61). The order is by character code, not alphabetical
   * ignoring case.
   */
  public static final int Backward = 2131296259;

  public static final int BaseQuickAdapter_databinding_support = 2131296260;

  public static final int BaseQuickAdapter_dragging_support = 2131296261;

  public static final int BaseQuickAdapter_swiping_support = 2131296262;

  public static final int BaseQuickAdapter_viewholder_support = 2131296263;

  public static final int CTRL = 2131296264;

  public static final int Clear = 2131296265;

  public static final int FUNCTION = 2131296266;

  public static final int FixedBehind = 2131296267;

  public static final int FixedFront = 2131296268;

  public static final int Forward = 2131296269;

  public static final int META = 2131296270;

  public static final int MatchLayout = 2131296271;

  public static final int NO_DEBUG = 2131296272;

  public static final int SHIFT = 2131296273;

  public static final int SHOW_ALL = 2131296274;

  public static final int SHOW_PATH = 2131296275;

  public static final int SHOW_PROGRESS = 2131296276;

  public static final int SYM = 2131296277;

  public static final int Scale = 2131296278;

  public static final int TOP_END = 2131296279;

  public static final int TOP_START = 2131296280;

  public static final int Translate = 2131296281;

  /**
   * The first lower-case name, at 2131296282, one above Translate's 2131296281. Every lower-case
   * name sorts after all names that start with an upper-case letter.
   */
  public static final int a_back_img_out = 2131296282;

  public static final int accelerate = 2131296283;

  public static final int accessibility_action_clickable_span = 2131296284;

  public static final int accessibility_custom_action_0 = 2131296285;

  public static final int accessibility_custom_action_1 = 2131296286;

  public static final int accessibility_custom_action_10 = 2131296287;

  public static final int accessibility_custom_action_11 = 2131296288;

  public static final int accessibility_custom_action_12 = 2131296289;

  public static final int accessibility_custom_action_13 = 2131296290;

  public static final int accessibility_custom_action_14 = 2131296291;

  public static final int accessibility_custom_action_15 = 2131296292;

  public static final int accessibility_custom_action_16 = 2131296293;

  public static final int accessibility_custom_action_17 = 2131296294;

  public static final int accessibility_custom_action_18 = 2131296295;

  public static final int accessibility_custom_action_19 = 2131296296;

  public static final int accessibility_custom_action_2 = 2131296297;

  public static final int accessibility_custom_action_20 = 2131296298;

  public static final int accessibility_custom_action_21 = 2131296299;

  public static final int accessibility_custom_action_22 = 2131296300;

  public static final int accessibility_custom_action_23 = 2131296301;

  public static final int accessibility_custom_action_24 = 2131296302;

  public static final int accessibility_custom_action_25 = 2131296303;

  public static final int accessibility_custom_action_26 = 2131296304;

  public static final int accessibility_custom_action_27 = 2131296305;

  public static final int accessibility_custom_action_28 = 2131296306;

  public static final int accessibility_custom_action_29 = 2131296307;

  public static final int accessibility_custom_action_3 = 2131296308;

  public static final int accessibility_custom_action_30 = 2131296309;

  public static final int accessibility_custom_action_31 = 2131296310;

  public static final int accessibility_custom_action_4 = 2131296311;

  public static final int accessibility_custom_action_5 = 2131296312;

  public static final int accessibility_custom_action_6 = 2131296313;

  public static final int accessibility_custom_action_7 = 2131296314;

  public static final int accessibility_custom_action_8 = 2131296315;

  public static final int accessibility_custom_action_9 = 2131296316;

  public static final int action0 = 2131296317;

  /**
   * Blank final: it has no value here and gets 2131296318 in the static block, the gap between
   * action0 (2131296317) and action_bar (2131296319). It is not a constant variable, so it cannot
   * be a switch case label or an annotation value. Reading it at run time initializes ViewIds if
   * that has not happened yet.
   */
  public static final int actionView;

  public static final int action_bar = 2131296319;

  public static final int action_bar_activity_content = 2131296320;

  public static final int action_bar_container = 2131296321;

  public static final int action_bar_left_clickable_textview = 2131296322;

  public static final int action_bar_right_clickable_textview = 2131296323;

  public static final int action_bar_root = 2131296324;

  public static final int action_bar_spinner = 2131296325;

  public static final int action_bar_subtitle = 2131296326;

  public static final int action_bar_title = 2131296327;

  public static final int action_container = 2131296328;

  public static final int action_context_bar = 2131296329;

  /**
   * Set to 2131296330 in the static block, between action_context_bar (2131296329) and
   * action_divider (2131296331). Because the value is supplied there and not here, a caller gets
   * it when the field is read, not copied in at compile time.
   */
  public static final int action_delete;

  public static final int action_divider = 2131296331;

  /**
   * Static block value 2131296332, between action_divider (2131296331) and action_image
   * (2131296333).
   */
  public static final int action_hello;

  public static final int action_image = 2131296333;

  /**
   * Static block value 2131296334. The declared neighbours are action_image at 2131296333 and
   * action_menu_divider at 2131296335.
   */
  public static final int action_like;

  public static final int action_menu_divider = 2131296335;

  public static final int action_menu_presenter = 2131296336;

  public static final int action_mode_bar = 2131296337;

  public static final int action_mode_bar_stub = 2131296338;

  public static final int action_mode_close_button = 2131296339;

  public static final int action_search = 2131296340;

  /**
   * Gets 2131296341, the gap between action_search (2131296340) and action_text (2131296342). Like
   * the other blank finals, it must be assigned exactly once in the static block, or the class
   * does not compile.
   */
  public static final int action_super_like;

  public static final int action_text = 2131296342;

  public static final int actionbar_menu = 2131296343;

  public static final int actions = 2131296344;

  public static final int actionsLayout = 2131296345;

  public static final int actions_page_indicator = 2131296346;

  public static final int activity_banner_back_iv = 2131296347;

  /**
   * Assigned 2131296348 in the static block. Its neighbour activity_banner_back_iv is 2131296347,
   * so the two names that differ only in their suffix find different views.
   */
  public static final int activity_banner_back_ll;

  public static final int activity_banner_left_tv = 2131296349;

  public static final int activity_banner_ll = 2131296350;

  public static final int activity_banner_title_tv = 2131296351;

  public static final int activity_chooser_view_content = 2131296352;

  public static final int activity_loading_web_pb = 2131296353;

  public static final int activity_wv = 2131296354;

  /**
   * Value 2131296355, set in the static block, between activity_wv (2131296354) and add
   * (2131296356). "activity" sorts before "actual" because 'i' is below 'u'.
   */
  public static final int actualIncomeView;

  public static final int add = 2131296356;

  public static final int adjustResolution = 2131296357;

  public static final int adjust_height = 2131296358;

  public static final int adjust_width = 2131296359;

  public static final int age_view = 2131296360;

  public static final int agentweb_webview_id = 2131296361;

  /**
   * Static value 2131296362, between agentweb_webview_id (2131296361) and alertTitle (2131296363).
   * "al_" sorts before "ale" because '_' (0x5F) is below 'e' (0x65).
   */
  public static final int al_group_member;

  public static final int alertTitle = 2131296363;

  public static final int alert_root_view = 2131296364;

  public static final int aligned = 2131296365;

  public static final int all = 2131296366;

  public static final int always = 2131296367;

  public static final int anim_object = 2131296368;

  public static final int animateToEnd = 2131296369;

  public static final int animateToStart = 2131296370;

  public static final int announce_content = 2131296371;

  public static final int announce_create_time = 2131296372;

  public static final int announce_title = 2131296373;

  public static final int aol_sister_member = 2131296374;

  public static final int apk_icon_iv = 2131296375;

  public static final int appBarLayout = 2131296376;

  /**
   * Static value 2131296377. It sits between appBarLayout (2131296376) and app_bar_layout
   * (2131296378) because 'B' sorts before '_'. So app_bar, appBarLayout and app_bar_layout are
   * three different ids.
   */
  public static final int app_bar;

  public static final int app_bar_layout = 2131296378;

  public static final int arcView = 2131296379;

  /**
   * Static value 2131296380, between arcView (2131296379) and asConfigured (2131296381).
   */
  public static final int area_code_tv;

  public static final int asConfigured = 2131296381;

  public static final int async = 2131296382;

  public static final int audioRecord = 2131296383;

  public static final int audioTextSwitchLayout = 2131296384;

  /**
   * Static value 2131296385, after audioTextSwitchLayout (2131296384), since 'T' sorts before '_'.
   * It comes before author_name (2131296386).
   */
  public static final int audio_record_view;

  public static final int author_name = 2131296386;

  public static final int auto = 2131296387;

  public static final int autoComplete = 2131296388;

  public static final int autoCompleteToEnd = 2131296389;

  public static final int autoCompleteToStart = 2131296390;

  public static final int auto_focus = 2131296391;

  public static final int automatic = 2131296392;

  public static final int avatar = 2131296393;

  /**
   * Static value 2131296394. It follows avatar (2131296393) because a name that is a prefix of
   * another sorts first.
   */
  public static final int avatar_fl;

  /**
   * Static value 2131296395. The next name, avatar_list, is declared with 2131296396.
   */
  public static final int avatar_group_info;

  public static final int avatar_list = 2131296396;

  public static final int avatar_my = 2131296397;

  public static final int avatar_other = 2131296398;

  /**
   * This field and avatar_rank_2 and avatar_rank_3 get 2131296399, 2131296400 and 2131296401 in
   * the static block. The rank number in the name matches the order of the values.
   */
  public static final int avatar_rank_1;

  public static final int avatar_rank_2;

  public static final int avatar_rank_3;

  /**
   * Static value 2131296402, between avatar_rank_3 (2131296401) and back (2131296403).
   */
  public static final int avatar_view;

  public static final int back = 2131296403;

  public static final int back_img_in = 2131296404;

  public static final int background = 2131296405;

  /**
   * Static value 2131296406, one above background (2131296405).
   */
  public static final int balance_not_enough_view;

  /**
   * Static value 2131296407. It sorts after balance_not_enough_view (2131296406) because "ban" is
   * above "bal".
   */
  public static final int banner_text;

  /**
   * Static value 2131296408. The next name, barrier, is declared with 2131296409.
   */
  public static final int banner_view;

  public static final int barrier = 2131296409;

  public static final int barrier_group = 2131296410;

  public static final int barrier_ktv = 2131296411;

  public static final int baseline = 2131296412;

  public static final int bcl_container = 2131296413;

  public static final int bcl_content = 2131296414;

  /**
   * Static value 2131296415, one above bcl_content (2131296414).
   */
  public static final int bcl_group_info;

  /**
   * Static value 2131296416, directly below bcl_pop_content (2131296417).
   */
  public static final int bcl_open_ktv_music;

  public static final int bcl_pop_content = 2131296417;

  public static final int be_partner = 2131296418;

  public static final int beginOnFirstDraw = 2131296419;

  public static final int beginning = 2131296420;

  public static final int behind = 2131296421;

  public static final int bg_book_table = 2131296422;

  public static final int bg_book_with_friend = 2131296423;

  /**
   * Static value 2131296424, between bg_book_with_friend (2131296423) and bg_image (2131296425).
   */
  public static final int bg_color;

  public static final int bg_image = 2131296425;

  /**
   * Static value 2131296426, one below bg_wrap (2131296427).
   */
  public static final int bg_view;

  public static final int bg_wrap = 2131296427;

  public static final int big_video = 2131296428;

  public static final int bl_alipay = 2131296429;

  /**
   * Static value 2131296430, between bl_alipay (2131296429) and bl_wechat (2131296431).
   */
  public static final int bl_content;

  public static final int bl_wechat = 2131296431;

  public static final int blc_top = 2131296432;

  public static final int bll_welcome = 2131296433;

  public static final int blocking = 2131296434;

  /**
   * Static value 2131296435, between blocking (2131296434) and bottom (2131296436).
   */
  public static final int blur_video_view;

  public static final int bottom = 2131296436;

  /**
   * Static value 2131296437. It lands between bottom (2131296436) and bottomLine (2131296438)
   * because 'A' sorts before 'L'.
   */
  public static final int bottomActionView;

  public static final int bottomLine = 2131296438;

  /**
   * Static value 2131296439. bottomLine (2131296438) and bottom_line (2131296440) stay different
   * ids, so a lookup with the wrong spelling finds a different view or none.
   */
  public static final int bottom_bar;

  public static final int bottom_line = 2131296440;

  public static final int bounce = 2131296441;

  public static final int box_count = 2131296442;

  public static final int browser_actions_header_text = 2131296443;

  public static final int browser_actions_menu_item_icon = 2131296444;

  public static final int browser_actions_menu_item_text = 2131296445;

  public static final int browser_actions_menu_items = 2131296446;

  public static final int browser_actions_menu_view = 2131296447;

  public static final int btnAlSelected = 2131296448;

  public static final int btnCancel = 2131296449;

  public static final int btnCheck = 2131296450;

  /**
   * Static value 2131296451, between btnCheck (2131296450) and btnSelect (2131296452). It is not
   * the same id as btn_ok, which the static block sets to 2131296463.
   */
  public static final int btnOk;

  public static final int btnSelect = 2131296452;

  public static final int btnSubmit = 2131296453;

  public static final int btn_back = 2131296454;

  public static final int btn_blank = 2131296455;

  public static final int btn_cancel = 2131296456;

  public static final int btn_choose = 2131296457;

  public static final int btn_commit = 2131296458;

  public static final int btn_csf = 2131296459;

  public static final int btn_gray = 2131296460;

  public static final int btn_line = 2131296461;

  public static final int btn_login = 2131296462;

  /**
   * Static value 2131296463, between btn_login (2131296462) and btn_publish (2131296464).
   */
  public static final int btn_ok;

  public static final int btn_publish = 2131296464;

  /**
   * Static value 2131296465. btn_submit_apply follows it at 2131296466, because a prefix sorts
   * first.
   */
  public static final int btn_submit;

  public static final int btn_submit_apply;

  public static final int btn_zsf = 2131296467;

  /**
   * Static value 2131296468. The 'v' in "btv" puts it after btn_zsf (2131296467).
   */
  public static final int btv_chat_ding;

  public static final int btv_chat_ding_tip;

  public static final int btv_ktv_select_music = 2131296470;

  public static final int btv_salutatory;

  public static final int btv_to_edit_info;

  /**
   * Static value 2131296473. The next name, button, is also blank and gets 2131296474.
   */
  public static final int btv_try_again;

  /**
   * Static value 2131296474. It comes before buttonAudioMessage (2131296475) because a prefix
   * sorts first.
   */
  public static final int button;

  public static final int buttonAudioMessage = 2131296475;

  /**
   * Static value 2131296476. The name is used exactly as written; a differently spelled name would
   * not compile.
   */
  public static final int buttonMoreFuntionInText;

  public static final int buttonPanel = 2131296477;

  /**
   * Static value 2131296478, between buttonPanel (2131296477) and buttonTextMessage (2131296479).
   */
  public static final int buttonSendMessage;

  public static final int buttonTextMessage = 2131296479;

  public static final int button_capture = 2131296480;

  public static final int button_capture_bg = 2131296481;

  public static final int button_capture_wrapper = 2131296482;

  /**
   * Static value 2131296483. This field and button_interior_chat, button_more, button_red_bag and
   * button_select_image take 2131296483 to 2131296487 in that order. button_speak then continues
   * at 2131296488.
   */
  public static final int button_hang_up;

  public static final int button_interior_chat;

  public static final int button_more;

  public static final int button_red_bag;

  public static final int button_select_image;

  public static final int button_speak = 2131296488;

  public static final int button_voice = 2131296489;

  /**
   * Static value 2131296490, between button_voice (2131296489) and cache_measures (2131296491).
   */
  public static final int cabinetView;

  public static final int cache_measures = 2131296491;

  public static final int camera = 2131296492;

  public static final int cameraView = 2131296493;

  public static final int camera_preview = 2131296494;

  public static final int camera_tip = 2131296495;

  public static final int cancel_action = 2131296496;

  public static final int cancel_btn = 2131296497;

  public static final int cancel_button = 2131296498;

  /**
   * Static value 2131296499, after cancel_button (2131296498). cancel_view follows at 2131296500.
   */
  public static final int cancel_out_view;

  public static final int cancel_view;

  /**
   * Static value 2131296501, one below capture_layout (2131296502).
   */
  public static final int captcha_get_tv;

  public static final int capture_layout = 2131296502;

  /**
   * Static value 2131296503. It sits before the card_ names because 'S' (0x53) sorts below '_'
   * (0x5F).
   */
  public static final int cardStatusView;

  /**
   * Static value 2131296504. card_1 to card_6 get 2131296504 to 2131296509, so the digit in the
   * name rises with the value.
   */
  public static final int card_1;

  public static final int card_2;

  public static final int card_3;

  public static final int card_4;

  public static final int card_5;

  public static final int card_6;

  /**
   * Static value 2131296510. card_status_view follows at 2131296511 and card_video_view is
   * declared at 2131296512.
   */
  public static final int card_photo_view;

  /**
   * Static value 2131296511, not the same id as cardStatusView at 2131296503, even though the
   * names differ only in style.
   */
  public static final int card_status_view;

  public static final int card_video_view = 2131296512;

  public static final int catalog = 2131296513;

  public static final int cbLoopViewPager = 2131296514;

  /**
   * Static value 2131296515, between cbLoopViewPager (2131296514) and cb_check (2131296516).
   */
  public static final int cb_agreement;

  public static final int cb_check = 2131296516;

  /**
   * Static value 2131296517, between cb_check (2131296516) and cb_item (2131296518).
   */
  public static final int cb_ear;

  public static final int cb_item = 2131296518;

  public static final int cb_item_tag = 2131296519;

  public static final int cb_origin = 2131296520;

  /**
   * Static value 2131296521. It follows cb_origin (2131296520) because a prefix sorts first, and
   * comes before center (2131296522).
   */
  public static final int cb_original;

  public static final int center = 2131296522;

  public static final int center_horizontal = 2131296523;

  public static final int center_vertical = 2131296524;

  public static final int chain = 2131296525;

  public static final int chains = 2131296526;

  /**
   * Static value 2131296527, right after chains (2131296526). chat_dating_message, chat_title_view
   * and chatroom_view_audience then take 2131296528 to 2131296530.
   */
  public static final int chatBottomActionView;

  public static final int chat_dating_message;

  public static final int chat_title_view;

  /**
   * Static value 2131296530. "chat_" sorts before "chatr" because '_' is below 'r'. It sits one
   * below check (2131296531).
   */
  public static final int chatroom_view_audience;

  public static final int check = 2131296531;

  public static final int checkbox = 2131296532;

  public static final int checked = 2131296533;

  public static final int chip = 2131296534;

  public static final int chip1 = 2131296535;

  public static final int chip2 = 2131296536;

  public static final int chip3 = 2131296537;

  public static final int chip_group = 2131296538;

  public static final int choose_all = 2131296539;

  public static final int choose_item = 2131296540;

  public static final int choose_list = 2131296541;

  public static final int choose_photo = 2131296542;

  public static final int chronometer = 2131296543;

  public static final int circle = 2131296544;

  /**
   * Static value 2131296545, between circle (2131296544) and circle_center (2131296546).
   */
  public static final int circle_avatar;

  public static final int circle_center = 2131296546;

  public static final int circle_line_view = 2131296547;

  public static final int circle_view = 2131296548;

  /**
   * Static value 2131296549, the first of the cl_ names, one above circle_view (2131296548).
   */
  public static final int cl_action_video_dating;

  public static final int cl_apply_bottom;

  public static final int cl_auth = 2131296551;

  /**
   * Static value 2131296552. cl_auth_other_platform_fan and cl_auth_real_avatar follow at
   * 2131296553 and 2131296554.
   */
  public static final int cl_auth_bind_phone;

  public static final int cl_auth_other_platform_fan;

  public static final int cl_auth_real_avatar;

  public static final int cl_bg = 2131296555;

  public static final int cl_body = 2131296556;

  public static final int cl_bottom;

  public static final int cl_certification_top_tip = 2131296558;

  /**
   * Static value 2131296559, after cl_certification_top_tip (2131296558). cl_dice is also blank
   * and gets 2131296560.
   */
  public static final int cl_content;

  public static final int cl_dice;

  public static final int cl_expand = 2131296561;

  public static final int cl_fold = 2131296562;

  public static final int cl_gift = 2131296563;

  public static final int cl_gift_box;

  public static final int cl_group_girls = 2131296565;

  public static final int cl_group_info;

  public static final int cl_group_member = 2131296567;

  public static final int cl_live_start;

  public static final int cl_member_list = 2131296569;

  public static final int cl_message_notice;

  public static final int cl_parent = 2131296571;

  public static final int cl_post;

  public static final int cl_preview;

  public static final int cl_problem = 2131296574;

  public static final int cl_pursuer;

  public static final int cl_real_unauth_tip;

  public static final int cl_red_bag_content;

  public static final int cl_room = 2131296578;

  /**
   * Static value 2131296579. "cl_room" (2131296578) sorts before "cl_root" because 'm' is below
   * 't', and cl_rose follows at 2131296580.
   */
  public static final int cl_root_view;

  public static final int cl_rose = 2131296580;

  public static final int cl_select_member;

  public static final int cl_share_photo;

  public static final int cl_sister_mine;

  public static final int cl_submit_auth;

  public static final int cl_tip_content = 2131296585;

  public static final int cl_title;

  public static final int cl_top;

  public static final int cl_top_bar = 2131296588;

  public static final int cl_unprocessed = 2131296589;

  public static final int cl_user_info;

  public static final int cl_video;

  public static final int cl_view = 2131296592;

  public static final int cl_wine;

  public static final int clear_text = 2131296594;

  public static final int clip_horizontal = 2131296595;

  public static final int clip_vertical = 2131296596;

  public static final int clockwise = 2131296597;

  public static final int collapseActionView = 2131296598;

  /**
   * Static value 2131296599, between collapseActionView (2131296598) and column (2131296600).
   */
  public static final int collapsing_layout;

  public static final int column = 2131296600;

  public static final int column_reverse = 2131296601;

  public static final int com_facebook_body_frame = 2131296602;

  public static final int com_facebook_button_xout = 2131296603;

  public static final int com_facebook_device_auth_instructions = 2131296604;

  public static final int com_facebook_fragment_container = 2131296605;

  public static final int com_facebook_login_fragment_progress_bar = 2131296606;

  public static final int com_facebook_smart_instructions_0 = 2131296607;

  public static final int com_facebook_smart_instructions_or = 2131296608;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296609;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296610;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296611;

  /**
   * Static value 2131296612, after the last com_facebook_ name (2131296611). "com_" sorts before
   * "comm" because '_' is below 'm'.
   */
  public static final int common_webView;

  public static final int compatible = 2131296613;

  /**
   * Static value 2131296614, one above compatible (2131296613). The con_ names then mix static and
   * declared values in one run.
   */
  public static final int con_alipay;

  public static final int con_avatar;

  public static final int con_birth;

  public static final int con_bottom = 2131296617;

  public static final int con_choose_song = 2131296618;

  public static final int con_desc = 2131296619;

  public static final int con_gender;

  public static final int con_height;

  public static final int con_hometown;

  public static final int con_image = 2131296623;

  public static final int con_image_msg = 2131296624;

  public static final int con_info = 2131296625;

  public static final int con_listen_music_view;

  public static final int con_nickname;

  public static final int con_pay = 2131296628;

  public static final int con_pop = 2131296629;

  public static final int con_report_content = 2131296630;

  public static final int con_report_reason = 2131296631;

  public static final int con_rose;

  public static final int con_rose_setting = 2131296633;

  public static final int con_share = 2131296634;

  public static final int con_top;

  public static final int con_user = 2131296636;

  public static final int con_view;

  public static final int con_weight;

  public static final int con_weixin;

  public static final int confirm = 2131296640;

  public static final int confirm_button = 2131296641;

  public static final int confirmation_code = 2131296642;

  public static final int contactCountText = 2131296643;

  public static final int contact_list_view = 2131296644;

  public static final int contact_loading_frame = 2131296645;

  public static final int contact_select_area = 2131296646;

  public static final int contact_select_area_grid = 2131296647;

  public static final int contact_select_area_head = 2131296648;

  public static final int contact_select_area_image = 2131296649;

  public static final int contact_select_back = 2131296650;

  public static final int contactsLayout = 2131296651;

  public static final int contacts_item_desc = 2131296652;

  public static final int contacts_item_head = 2131296653;

  public static final int contacts_item_name = 2131296654;

  public static final int contacts_item_name_layout = 2131296655;

  public static final int contacts_item_time = 2131296656;

  public static final int container = 2131296657;

  public static final int container_snapshot = 2131296658;

  public static final int content = 2131296659;

  public static final int contentPanel = 2131296660;

  public static final int content_container = 2131296661;

  public static final int content_layout = 2131296662;

  public static final int content_ll = 2131296663;

  public static final int contiguous = 2131296664;

  public static final int control_download_btn = 2131296665;

  public static final int controls_shadow = 2131296666;

  public static final int controls_wrapper = 2131296667;

  public static final int coordinator = 2131296668;

  public static final int cos = 2131296669;

  /**
   * Static value 2131296670. count_selector gets 2131296671 and counterclockwise is declared at
   * 2131296672, since '_' is below 'e'.
   */
  public static final int count_recycler_view;

  public static final int count_selector;

  public static final int counterclockwise = 2131296672;

  public static final int cover_view = 2131296673;

  public static final int creator_mask = 2131296674;

  public static final int custom = 2131296675;

  public static final int customPanel = 2131296676;

  public static final int custom_dialog_text_view = 2131296677;

  public static final int custom_loading = 2131296678;

  public static final int cut = 2131296679;

  public static final int cv_crop_image = 2131296680;

  public static final int dark = 2131296681;

  public static final int dataBinding = 2131296682;

  public static final int data_list = 2131296683;

  public static final int data_root_view = 2131296684;

  public static final int date_picker_actions = 2131296685;

  public static final int date_tip = 2131296686;

  public static final int day = 2131296687;

  public static final int decelerate = 2131296688;

  public static final int decelerateAndComplete = 2131296689;

  public static final int decor_content_parent = 2131296690;

  public static final int default_activity_button = 2131296691;

  public static final int deltaRelative = 2131296692;

  public static final int dependency_ordering = 2131296693;

  public static final int design_bottom_sheet = 2131296694;

  public static final int design_menu_item_action_area = 2131296695;

  public static final int design_menu_item_action_area_stub = 2131296696;

  public static final int design_menu_item_text = 2131296697;

  public static final int design_navigation_view = 2131296698;

  /**
   * Static value 2131296699, between design_navigation_view (2131296698) and dialog_button
   * (2131296700).
   */
  public static final int detail_gift_list;

  public static final int dialog_button = 2131296700;

  public static final int dialog_sure_btn = 2131296701;

  public static final int dialog_tilte = 2131296702;

  /**
   * Static value 2131296703. dice1 to dice6 take 2131296703 to 2131296708 in the static block, and
   * dimensions continues at 2131296709.
   */
  public static final int dice1;

  public static final int dice2;

  public static final int dice3;

  public static final int dice4;

  public static final int dice5;

  public static final int dice6;

  public static final int dimensions = 2131296709;

  public static final int ding_recycler_view;

  public static final int direct = 2131296711;

  public static final int disableHome = 2131296712;

  public static final int disablePostScroll = 2131296713;

  public static final int disableScroll = 2131296714;

  public static final int discussion_name = 2131296715;

  public static final int disjoint = 2131296716;

  public static final int display_always = 2131296717;

  public static final int divider = 2131296718;

  public static final int divider_line = 2131296719;

  public static final int dot_view = 2131296720;

  public static final int downloadProgressBackground = 2131296721;

  public static final int downloadProgressForeground = 2131296722;

  public static final int downloadProgressText = 2131296723;

  public static final int dragDown = 2131296724;

  public static final int dragEnd = 2131296725;

  public static final int dragLeft = 2131296726;

  public static final int dragRight = 2131296727;

  public static final int dragStart = 2131296728;

  public static final int dragUp = 2131296729;

  public static final int dropdown_menu = 2131296730;

  /**
   * Static value 2131296731, between dropdown_menu (2131296730) and earnView (2131296732), which
   * is also blank.
   */
  public static final int duration;

  public static final int earnView;

  public static final int easeIn = 2131296733;

  public static final int easeInOut = 2131296734;

  public static final int easeOut = 2131296735;

  public static final int easy_alert_dialog_edit_text = 2131296736;

  public static final int easy_alert_dialog_layout = 2131296737;

  public static final int easy_dialog_btn_divide_view = 2131296738;

  public static final int easy_dialog_list_view = 2131296739;

  public static final int easy_dialog_message_2 = 2131296740;

  public static final int easy_dialog_message_text_view = 2131296741;

  public static final int easy_dialog_negative_btn = 2131296742;

  public static final int easy_dialog_positive_btn = 2131296743;

  public static final int easy_dialog_title_button = 2131296744;

  public static final int easy_dialog_title_text_view = 2131296745;

  public static final int easy_dialog_title_view = 2131296746;

  public static final int easy_edit_dialog_root = 2131296747;

  public static final int easy_progress_bar = 2131296748;

  public static final int easy_progress_dialog_message = 2131296749;

  /**
   * Static value 2131296750. It sorts before edit_add_person (2131296751) because 'T' is below
   * '_'.
   */
  public static final int editTextMessage;

  public static final int edit_add_person;

  public static final int edit_friend = 2131296752;

  public static final int edit_hello;

  public static final int edit_nickname;

  public static final int edit_query = 2131296755;

  public static final int edit_reason;

  public static final int edit_reason_content;

  public static final int edit_red_bag_content;

  public static final int edit_red_bag_counts;

  public static final int edit_request = 2131296760;

  public static final int edit_rose_counts;

  public static final int edit_school;

  public static final int edit_text_length = 2131296763;

  public static final int edit_user_name = 2131296764;

  public static final int edit_user_pass = 2131296765;

  public static final int edit_value = 2131296766;

  public static final int elastic = 2131296767;

  public static final int emoj_tab_view = 2131296768;

  public static final int emoj_tab_view_container = 2131296769;

  public static final int emojiLayout = 2131296770;

  public static final int emoji_button;

  public static final int emoticon_picker_view;

  public static final int emptyBg = 2131296773;

  public static final int empty_retry_view = 2131296774;

  public static final int empty_view = 2131296775;

  public static final int enable_service_text = 2131296776;

  public static final int end = 2131296777;

  public static final int endToStart = 2131296778;

  public static final int end_padder = 2131296779;

  public static final int enterAlways = 2131296780;

  public static final int enterAlwaysCollapsed = 2131296781;

  public static final int error_retry_view = 2131296782;

  public static final int error_view = 2131296783;

  /**
   * Static value 2131296784. The sixteen et_ names from here to et_verify take 2131296784 through
   * 2131296799 in order, between error_view (2131296783) and exitUntilCollapsed (2131296800).
   */
  public static final int et_account;

  public static final int et_bind_enter_code;

  public static final int et_bind_phone;

  public static final int et_check_code;

  public static final int et_content;

  public static final int et_input;

  public static final int et_money;

  public static final int et_name;

  public static final int et_problem;

  public static final int et_real_information;

  public static final int et_real_name;

  public static final int et_register_phone;

  public static final int et_salutatory;

  public static final int et_settle_in_platform;

  public static final int et_submit_my_weixin;

  public static final int et_verify;

  public static final int exitUntilCollapsed = 2131296800;

  public static final int expand = 2131296801;

  public static final int expand_activities_button = 2131296802;

  public static final int expanded_menu = 2131296803;

  public static final int fade = 2131296804;

  public static final int fill = 2131296805;

  public static final int fillCenter = 2131296806;

  public static final int fillEnd = 2131296807;

  public static final int fillStart = 2131296808;

  public static final int fill_horizontal = 2131296809;

  public static final int fill_vertical = 2131296810;

  public static final int filled = 2131296811;

  public static final int first_image = 2131296812;

  public static final int fitCenter = 2131296813;

  public static final int fitEnd = 2131296814;

  public static final int fitStart = 2131296815;

  public static final int fitToContents = 2131296816;

  public static final int fixed = 2131296817;

  public static final int fixed_height = 2131296818;

  /**
   * Static value 2131296819, one above fixed_height (2131296818).
   */
  public static final int fl_chat_ding;

  /**
   * Static value 2131296820. The declared fl_container_avatar follows at 2131296821.
   */
  public static final int fl_container;

  public static final int fl_container_avatar = 2131296821;

  public static final int fl_container_beauty = 2131296822;

  public static final int fl_drink_wine;

  public static final int fl_inner = 2131296824;

  public static final int fl_ktv;

  public static final int fl_talk;

  public static final int fl_video = 2131296827;

  public static final int fl_wave = 2131296828;

  public static final int flash_light_ll = 2131296829;

  public static final int flash_light_text = 2131296830;

  public static final int flex_end = 2131296831;

  public static final int flex_start = 2131296832;

  public static final int flip = 2131296833;

  public static final int float_root_view = 2131296834;

  public static final int float_toggle_table;

  public static final int floating = 2131296836;

  public static final int fm_robot_link = 2131296837;

  public static final int fold_label = 2131296838;

  public static final int fold_next = 2131296839;

  public static final int folder_list = 2131296840;

  public static final int follow_recycler_view = 2131296841;

  public static final int footer_bar = 2131296842;

  public static final int forever = 2131296843;

  /**
   * Static value 2131296844, between forever (2131296843) and fragment_container_view_tag
   * (2131296845).
   */
  public static final int fragment_container;

  public static final int fragment_container_view_tag = 2131296845;

  public static final int frameLayoutHead = 2131296846;

  public static final int frg_message = 2131296847;

  public static final int front = 2131296848;

  public static final int fullScreen = 2131296849;

  public static final int ghost_view = 2131296850;

  public static final int ghost_view_holder = 2131296851;

  public static final int girls_invite_view;

  public static final int glide_custom_view_target_tag = 2131296853;

  public static final int gone = 2131296854;

  public static final int gp_gift_pop = 2131296855;

  public static final int graph = 2131296856;

  public static final int graph_wrap = 2131296857;

  public static final int grid = 2131296858;

  public static final int gridView = 2131296859;

  public static final int gridview = 2131296860;

  public static final int ground_content;

  public static final int group_avatar = 2131296862;

  public static final int group_cancel = 2131296863;

  /**
   * Static value 2131296864. "group_cancel" (2131296863) sorts first because 'n' is below 'r'.
   */
  public static final int group_card_second;

  public static final int group_chat_title;

  public static final int group_divider = 2131296866;

  public static final int group_error;

  public static final int group_loading;

  public static final int group_message_view;

  public static final int group_my_rank;

  public static final int group_offline = 2131296871;

  public static final int group_opened_views;

  public static final int group_pag;

  public static final int group_posted;

  public static final int group_record = 2131296875;

  public static final int group_shadow;

  public static final int group_single;

  public static final int group_tip_edit_info;

  public static final int group_video_dating;

  public static final int grouping = 2131296880;

  public static final int groups = 2131296881;

  public static final int guideline = 2131296882;

  public static final int guideline_end = 2131296883;

  public static final int guideline_right = 2131296884;

  public static final int guild = 2131296885;

  public static final int has_red_bucket;

  public static final int head_layout = 2131296887;

  public static final int head_wrap = 2131296888;

  public static final int header_title = 2131296889;

  public static final int height = 2131296890;

  /**
   * Static value 2131296891. hello_list and hello_text_ll follow at 2131296892 and 2131296893,
   * after height (2131296890).
   */
  public static final int hello_empty_view;

  public static final int hello_list;

  public static final int hello_text_ll;

  public static final int hideable = 2131296894;

  public static final int high_light_view = 2131296895;

  public static final int hint_layout = 2131296896;

  public static final int historyMsg;

  public static final int home = 2131296898;

  public static final int homeAsUp = 2131296899;

  public static final int honorRequest = 2131296900;

  public static final int hour = 2131296901;

  public static final int ib_delete = 2131296902;

  public static final int ic_allow_table = 2131296903;

  /**
   * Static value 2131296904, between ic_allow_table (2131296903) and icon (2131296905).
   */
  public static final int ic_close_messageListView1;

  public static final int icon = 2131296905;

  public static final int icon_flower = 2131296906;

  public static final int icon_group = 2131296907;

  public static final int icon_left = 2131296908;

  public static final int icon_only = 2131296909;

  public static final int id_banner = 2131296910;

  public static final int id_iv_apply_answer = 2131296911;

  public static final int id_iv_apply_avatar = 2131296912;

  public static final int id_iv_apply_ring_off = 2131296913;

  public static final int id_recycler = 2131296914;

  public static final int id_tv_apply_name = 2131296915;

  public static final int id_tv_apply_rose = 2131296916;

  public static final int id_tv_apply_tip = 2131296917;

  public static final int identity_container = 2131296918;

  public static final int ifRoom = 2131296919;

  public static final int ignore = 2131296920;

  public static final int ignoreRequest = 2131296921;

  public static final int image = 2131296922;

  public static final int imageView = 2131296923;

  public static final int imageViewAdmin = 2131296924;

  public static final int imageViewDeleteTag = 2131296925;

  public static final int imageViewHeader = 2131296926;

  public static final int imageViewOwner = 2131296927;

  public static final int image_flash = 2131296928;

  public static final int image_preview = 2131296929;

  public static final int image_switch = 2131296930;

  public static final int image_view_crop = 2131296931;

  public static final int image_view_state_aspect_ratio = 2131296932;

  public static final int image_view_state_rotate = 2131296933;

  public static final int image_view_state_scale = 2131296934;

  public static final int imgCancelReply = 2131296935;

  public static final int imgEmoji = 2131296936;

  public static final int imgSelect = 2131296937;

  public static final int img_btn = 2131296938;

  public static final int img_details = 2131296939;

  public static final int img_head = 2131296940;

  public static final int img_hit_letter = 2131296941;

  public static final int img_msg_status = 2131296942;

  public static final int immersion_fits_layout_overlap = 2131296943;

  public static final int immersion_navigation_bar_view = 2131296944;

  public static final int immersion_status_bar_view = 2131296945;

  public static final int include_is_mute_toggle = 2131296946;

  /**
   * Static value 2131296947, between include_is_mute_toggle (2131296946) and info (2131296948).
   */
  public static final int indicator_container;

  public static final int info = 2131296948;

  public static final int inline = 2131296949;

  public static final int interior_group_message_view;

  public static final int invalid_team_text = 2131296951;

  public static final int invalid_team_tip = 2131296952;

  public static final int invisible = 2131296953;

  public static final int invitor = 2131296954;

  public static final int invitor_container = 2131296955;

  public static final int invitor_info = 2131296956;

  public static final int inward = 2131296957;

  public static final int italic = 2131296958;

  public static final int item_audio = 2131296959;

  /**
   * Static value 2131296960, between item_audio (2131296959) and item_content (2131296961).
   */
  public static final int item_beer;

  public static final int item_content = 2131296961;

  public static final int item_detail = 2131296962;

  public static final int item_first_message = 2131296963;

  public static final int item_image = 2131296964;

  public static final int item_income = 2131296965;

  public static final int item_layout = 2131296966;

  public static final int item_my_customer = 2131296967;

  public static final int item_my_wallet = 2131296968;

  public static final int item_recharge;

  public static final int item_root_view = 2131296970;

  public static final int item_rose_setting = 2131296971;

  public static final int item_table_record = 2131296972;

  public static final int item_task = 2131296973;

  public static final int item_text = 2131296974;

  public static final int item_title = 2131296975;

  public static final int item_touch_helper_previous_elevation = 2131296976;

  public static final int item_user_info = 2131296977;

  public static final int item_view = 2131296978;

  /**
   * Static value 2131296979. ivArrow follows at 2131296980 because 'v' is above 't'.
   */
  public static final int item_vip;

  public static final int ivArrow = 2131296980;

  public static final int ivFlash = 2131296981;

  public static final int ivImage = 2131296982;

  public static final int ivPicture = 2131296983;

  public static final int ivPlay = 2131296984;

  public static final int iv_1 = 2131296985;

  public static final int iv_2 = 2131296986;

  public static final int iv_3 = 2131296987;

  public static final int iv_action_change_camera;

  public static final int iv_action_change_mic;

  public static final int iv_action_change_video;

  public static final int iv_action_pursue = 2131296991;

  public static final int iv_add = 2131296992;

  public static final int iv_add_back_img;

  public static final int iv_add_capture;

  public static final int iv_add_front_img;

  public static final int iv_add_hand_img;

  public static final int iv_add_icon;

  public static final int iv_add_image = 2131296998;

  public static final int iv_add_picture = 2131296999;

  public static final int iv_agree = 2131297000;

  public static final int iv_alipay = 2131297001;

  public static final int iv_applying = 2131297002;

  public static final int iv_arab_confirm;

  public static final int iv_arc = 2131297004;

  /**
   * Static value 2131297005, between iv_arc (2131297004) and iv_arrow1 (2131297006).
   */
  public static final int iv_arrow;

  public static final int iv_arrow1 = 2131297006;

  public static final int iv_arrow2 = 2131297007;

  public static final int iv_arrow3 = 2131297008;

  public static final int iv_arrow4 = 2131297009;

  public static final int iv_arrow_customer = 2131297010;

  public static final int iv_arrow_record = 2131297011;

  public static final int iv_arrow_task = 2131297012;

  public static final int iv_audio = 2131297013;

  public static final int iv_auth = 2131297014;

  public static final int iv_auth_bind_phone = 2131297015;

  public static final int iv_auth_icon = 2131297016;

  public static final int iv_auth_icon_fan_avatar = 2131297017;

  public static final int iv_auth_icon_real_avatar;

  public static final int iv_auth_index;

  public static final int iv_auth_next_fan_avatar = 2131297020;

  public static final int iv_auth_next_real_avatar;

  public static final int iv_auth_pass = 2131297022;

  public static final int iv_auth_pass_bind_phone;

  public static final int iv_auth_photo;

  public static final int iv_auth_real_example = 2131297025;

  /**
   * Static value 2131297026. iv_avatar_1 to iv_avatar_3 follow at 2131297027 to 2131297029.
   */
  public static final int iv_avatar;

  public static final int iv_avatar_1;

  public static final int iv_avatar_2;

  public static final int iv_avatar_3;

  public static final int iv_avatar_bg;

  public static final int iv_avatar_center = 2131297031;

  public static final int iv_avatar_guest = 2131297032;

  public static final int iv_avatar_normal = 2131297033;

  public static final int iv_avatar_owner = 2131297034;

  public static final int iv_avatar_right = 2131297035;

  public static final int iv_avatar_singer = 2131297036;

  /**
   * Static value 2131297037, after iv_avatar_singer (2131297036). iv_back_add and iv_back_clear
   * follow at 2131297038 and 2131297039.
   */
  public static final int iv_back;

  public static final int iv_back_add;

  public static final int iv_back_clear;

  public static final int iv_back_example = 2131297040;

  public static final int iv_back_pursuit;

  public static final int iv_back_view = 2131297042;

  public static final int iv_background;

  public static final int iv_background_bottom = 2131297044;

  public static final int iv_background_sister = 2131297045;

  public static final int iv_bad;

  public static final int iv_banner_back;

  public static final int iv_banner_left;

  public static final int iv_banner_right;

  public static final int iv_beauty = 2131297050;

  public static final int iv_beer = 2131297051;

  /**
   * Static value 2131297052, between iv_beer (2131297051) and iv_book (2131297053).
   */
  public static final int iv_bg;

  public static final int iv_book = 2131297053;

  public static final int iv_book_bg = 2131297054;

  public static final int iv_book_table;

  public static final int iv_btn = 2131297056;

  public static final int iv_buy_wine;

  public static final int iv_cabinet = 2131297058;

  public static final int iv_call = 2131297059;

  public static final int iv_camera;

  public static final int iv_camera_close = 2131297061;

  public static final int iv_cancel;

  public static final int iv_capture;

  public static final int iv_car;

  public static final int iv_card_close = 2131297065;

  public static final int iv_certification_condition = 2131297066;

  public static final int iv_check;

  public static final int iv_check_alipay;

  public static final int iv_check_mic;

  public static final int iv_check_rose;

  public static final int iv_check_weixin;

  public static final int iv_checkbox = 2131297072;

  public static final int iv_chinese_confirm;

  public static final int iv_choose = 2131297074;

  public static final int iv_circle;

  public static final int iv_clear;

  public static final int iv_clear_account;

  public static final int iv_clear_name;

  public static final int iv_clock_bg = 2131297079;

  /**
   * Static value 2131297080, between iv_clock_bg (2131297079) and iv_close_filtrate (2131297081).
   */
  public static final int iv_close;

  public static final int iv_close_filtrate = 2131297081;

  public static final int iv_close_live;

  public static final int iv_close_mic = 2131297083;

  public static final int iv_close_page;

  public static final int iv_close_pop;

  public static final int iv_close_red_bag;

  public static final int iv_close_room;

  public static final int iv_close_silk_bag;

  public static final int iv_close_video;

  public static final int iv_close_web_lottery;

  public static final int iv_consumer_avatar = 2131297091;

  public static final int iv_content = 2131297092;

  public static final int iv_content_1 = 2131297093;

  public static final int iv_content_bg = 2131297094;

  public static final int iv_cover;

  public static final int iv_cover_bg = 2131297096;

  public static final int iv_create_sister;

  public static final int iv_decoration;

  public static final int iv_delete = 2131297099;

  public static final int iv_delete_capture;

  public static final int iv_delete_picture = 2131297101;

  public static final int iv_delete_video;

  public static final int iv_detail = 2131297103;

  /**
   * Static value 2131297104. The iv_dice_ names that follow are valued by spelling, not by die
   * position: fifth 2131297106, first 2131297107, fourth 2131297108, second 2131297109, set
   * 2131297110, sixth 2131297111, third 2131297112.
   */
  public static final int iv_dice_box;

  public static final int iv_dice_close;

  public static final int iv_dice_fifth;

  public static final int iv_dice_first;

  public static final int iv_dice_fourth;

  public static final int iv_dice_second;

  public static final int iv_dice_set;

  public static final int iv_dice_sixth;

  public static final int iv_dice_third;

  public static final int iv_dot = 2131297113;

  public static final int iv_down = 2131297114;

  public static final int iv_download;

  public static final int iv_drink_a_bottle;

  public static final int iv_drink_a_half;

  public static final int iv_edit;

  public static final int iv_edit_data;

  public static final int iv_emoji_del = 2131297120;

  public static final int iv_empty;

  public static final int iv_empty_close = 2131297122;

  public static final int iv_empty_view = 2131297123;

  public static final int iv_english_confirm;

  public static final int iv_exit;

  public static final int iv_feedback = 2131297126;

  public static final int iv_feedback_image = 2131297127;

  public static final int iv_filter = 2131297128;

  public static final int iv_find;

  public static final int iv_first_circle = 2131297130;

  public static final int iv_forever = 2131297131;

  public static final int iv_free_icon = 2131297132;

  public static final int iv_french;

  public static final int iv_friend;

  public static final int iv_front;

  public static final int iv_front_clear;

  public static final int iv_front_example = 2131297137;

  public static final int iv_gender = 2131297138;

  public static final int iv_gift = 2131297139;

  public static final int iv_gift_avatar = 2131297140;

  public static final int iv_gift_background = 2131297141;

  public static final int iv_gift_icon;

  public static final int iv_gift_image;

  public static final int iv_gift_label = 2131297144;

  public static final int iv_girl_arrow = 2131297145;

  public static final int iv_girl_avatar1;

  public static final int iv_girl_avatar2;

  public static final int iv_green_dot = 2131297148;

  public static final int iv_group_avatar;

  public static final int iv_group_avatar_arrow = 2131297150;

  public static final int iv_group_info_arrow;

  public static final int iv_group_mute;

  public static final int iv_group_select = 2131297153;

  public static final int iv_hand;

  public static final int iv_hand_clear;

  public static final int iv_hand_example = 2131297156;

  public static final int iv_has_red_bucket = 2131297157;

  public static final int iv_head_image = 2131297158;

  public static final int iv_header_bg = 2131297159;

  public static final int iv_heart = 2131297160;

  public static final int iv_hello_avatar = 2131297161;

  public static final int iv_hello_text;

  public static final int iv_help;

  public static final int iv_hor_divider;

  public static final int iv_horn = 2131297165;

  public static final int iv_icon = 2131297166;

  public static final int iv_icon_design_left = 2131297167;

  public static final int iv_icon_design_right = 2131297168;

  public static final int iv_icon_design_tip = 2131297169;

  public static final int iv_icon_design_title = 2131297170;

  public static final int iv_identification = 2131297171;

  /**
   * Static value 2131297172, between iv_identification (2131297171) and iv_income (2131297173).
   */
  public static final int iv_image;

  public static final int iv_income = 2131297173;

  public static final int iv_invite;

  public static final int iv_item = 2131297175;

  public static final int iv_japanese;

  public static final int iv_jiu;

  public static final int iv_just_so_so;

  public static final int iv_ktv_banner_mic = 2131297179;

  public static final int iv_label = 2131297180;

  public static final int iv_left_avatar = 2131297181;

  public static final int iv_left_extra_icon = 2131297182;

  public static final int iv_left_send_error = 2131297183;

  public static final int iv_lightOn = 2131297184;

  public static final int iv_like = 2131297185;

  public static final int iv_list;

  public static final int iv_live_avatar;

  public static final int iv_live_ing;

  public static final int iv_live_wave = 2131297189;

  public static final int iv_loading;

  public static final int iv_location = 2131297191;

  public static final int iv_lock = 2131297192;

  /**
   * Static value 2131297193. The google and phone variants follow at 2131297194 and 2131297195,
   * before iv_logo (2131297196).
   */
  public static final int iv_login_entry_by_facebook;

  public static final int iv_login_entry_by_google;

  public static final int iv_login_entry_by_phone;

  public static final int iv_logo = 2131297196;

  public static final int iv_magnify = 2131297197;

  public static final int iv_main_accost_lock = 2131297198;

  public static final int iv_main_accost_more = 2131297199;

  public static final int iv_main_comment = 2131297200;

  public static final int iv_main_like = 2131297201;

  public static final int iv_mask_bg;

  public static final int iv_mask_cover = 2131297203;

  public static final int iv_max_avatar = 2131297204;

  public static final int iv_member_avatar;

  public static final int iv_member_icon;

  public static final int iv_message = 2131297207;

  public static final int iv_mic;

  public static final int iv_mine_circle = 2131297209;

  public static final int iv_mine_sister_member = 2131297210;

  public static final int iv_mini;

  public static final int iv_minus = 2131297212;

  public static final int iv_money = 2131297213;

  /**
   * Static value 2131297214, between iv_money (2131297213) and iv_music (2131297215).
   */
  public static final int iv_more;

  public static final int iv_music;

  public static final int iv_my_avatar;

  public static final int iv_nameplate = 2131297217;

  public static final int iv_nation = 2131297218;

  public static final int iv_new_message;

  public static final int iv_next;

  public static final int iv_nice;

  public static final int iv_no_other_boy = 2131297222;

  public static final int iv_num = 2131297223;

  public static final int iv_offline;

  public static final int iv_ok;

  public static final int iv_open;

  public static final int iv_open_line;

  public static final int iv_order_music;

  public static final int iv_pay_way_is_choose;

  public static final int iv_phone_online = 2131297230;

  public static final int iv_photo = 2131297231;

  public static final int iv_picture = 2131297232;

  public static final int iv_play;

  public static final int iv_play_video;

  public static final int iv_pop_close;

  public static final int iv_price = 2131297236;

  public static final int iv_private;

  public static final int iv_pursuer;

  public static final int iv_pursuit_frist = 2131297239;

  public static final int iv_pursuit_member_avatar = 2131297240;

  public static final int iv_pursuit_mine = 2131297241;

  public static final int iv_qr_code;

  public static final int iv_rank_1_avatar;

  public static final int iv_rank_icon_1 = 2131297244;

  public static final int iv_rank_icon_2 = 2131297245;

  public static final int iv_rank_icon_3 = 2131297246;

  public static final int iv_real_auth = 2131297247;

  public static final int iv_record_btn;

  public static final int iv_record_cancel;

  public static final int iv_recover = 2131297250;

  public static final int iv_red_bag = 2131297251;

  public static final int iv_red_bag_avatar = 2131297252;

  public static final int iv_red_bag_member_avatar = 2131297253;

  public static final int iv_red_packet;

  public static final int iv_red_packet_hint;

  public static final int iv_refuse = 2131297256;

  public static final int iv_register_back;

  public static final int iv_remove = 2131297258;

  public static final int iv_remove_live_blur;

  public static final int iv_report;

  public static final int iv_report_image = 2131297261;

  public static final int iv_report_room;

  public static final int iv_restart;

  public static final int iv_right1 = 2131297264;

  public static final int iv_right_arrow = 2131297265;

  public static final int iv_right_avatar = 2131297266;

  public static final int iv_right_extra_icon = 2131297267;

  public static final int iv_right_send_error = 2131297268;

  public static final int iv_rock;

  public static final int iv_role = 2131297270;

  public static final int iv_room = 2131297271;

  public static final int iv_room_avatar = 2131297272;

  public static final int iv_room_bg = 2131297273;

  public static final int iv_room_list = 2131297274;

  public static final int iv_room_type = 2131297275;

  public static final int iv_rose = 2131297276;

  public static final int iv_rose_man = 2131297277;

  public static final int iv_save;

  public static final int iv_search;

  public static final int iv_search_icon = 2131297280;

  public static final int iv_select = 2131297281;

  public static final int iv_select_avatar_sex = 2131297282;

  public static final int iv_select_sex_bg = 2131297283;

  public static final int iv_selected = 2131297284;

  public static final int iv_send_error = 2131297285;

  public static final int iv_send_gift;

  public static final int iv_share = 2131297287;

  public static final int iv_share_photo;

  public static final int iv_share_room;

  public static final int iv_share_user_home;

  public static final int iv_shield;

  public static final int iv_sign_select = 2131297292;

  public static final int iv_silk_bag;

  public static final int iv_sister_avatar = 2131297294;

  public static final int iv_skeleton_edit = 2131297295;

  public static final int iv_small_avatar;

  public static final int iv_song_cover;

  public static final int iv_sound;

  public static final int iv_spell_table;

  public static final int iv_spicy_hot_pot = 2131297300;

  public static final int iv_stick = 2131297301;

  public static final int iv_super_like = 2131297302;

  public static final int iv_switchCamera = 2131297303;

  public static final int iv_table_des = 2131297304;

  public static final int iv_task_icon = 2131297305;

  public static final int iv_task_top_close;

  public static final int iv_thumb = 2131297307;

  public static final int iv_tick = 2131297308;

  public static final int iv_tip_close;

  public static final int iv_title = 2131297310;

  public static final int iv_title_4 = 2131297311;

  public static final int iv_title_avatar;

  public static final int iv_title_background;

  public static final int iv_title_background_sister;

  public static final int iv_title_pursuit;

  public static final int iv_to_finish_task = 2131297316;

  public static final int iv_top = 2131297317;

  public static final int iv_update_close;

  public static final int iv_user_avatar = 2131297319;

  public static final int iv_vedio_status = 2131297320;

  public static final int iv_ver_divider = 2131297321;

  public static final int iv_video;

  public static final int iv_wait_tag = 2131297323;

  public static final int iv_wave = 2131297324;

  public static final int iv_weixin = 2131297325;

  public static final int iv_weixin_avatar;

  public static final int iv_wine_new;

  public static final int iv_wine_old;

  public static final int iv_x = 2131297329;

  public static final int jumpToEnd = 2131297330;

  public static final int jumpToStart = 2131297331;

  /**
   * Static value 2131297332. ktv_view gets 2131297333 and labelGroup continues at 2131297334.
   */
  public static final int ktv_music_view;

  public static final int ktv_view;

  public static final int labelGroup = 2131297334;

  public static final int labeled = 2131297335;

  public static final int large = 2131297336;

  public static final int largeImg = 2131297337;

  public static final int largeLabel = 2131297338;

  public static final int layout = 2131297339;

  public static final int layoutDownload = 2131297340;

  public static final int layoutPlayAudio = 2131297341;

  public static final int layout_agree = 2131297342;

  public static final int layout_alert = 2131297343;

  public static final int layout_apply = 2131297344;

  public static final int layout_aspect_ratio = 2131297345;

  public static final int layout_container;

  public static final int layout_header = 2131297347;

  public static final int layout_info = 2131297348;

  public static final int layout_input_ing = 2131297349;

  public static final int layout_loading = 2131297350;

  public static final int layout_messageListView1;

  public static final int layout_noble_alert = 2131297352;

  public static final int layout_progress = 2131297353;

  public static final int layout_progress_end = 2131297354;

  public static final int layout_remove_live_blur_countdown;

  public static final int layout_reply = 2131297356;

  public static final int layout_rotate_wheel = 2131297357;

  public static final int layout_scale_wheel = 2131297358;

  public static final int layout_scr_bottom = 2131297359;

  public static final int layout_skeleton;

  public static final int layout_title = 2131297361;

  public static final int lblVideoFileInfo = 2131297362;

  public static final int lblVideoTimes = 2131297363;

  public static final int left = 2131297364;

  public static final int leftToRight = 2131297365;

  public static final int left_back = 2131297366;

  public static final int left_pag_view;

  public static final int left_progress_message_send = 2131297368;

  public static final int left_state_icon = 2131297369;

  public static final int light = 2131297370;

  public static final int line = 2131297371;

  public static final int line1 = 2131297372;

  public static final int line3 = 2131297373;

  public static final int line_accost = 2131297374;

  public static final int line_hor = 2131297375;

  public static final int line_my_group;

  public static final int line_record;

  public static final int line_second_top = 2131297378;

  public static final int line_sister_group = 2131297379;

  public static final int line_time = 2131297380;

  public static final int line_ver;

  public static final int line_view = 2131297382;

  public static final int line_waiting = 2131297383;

  public static final int linear = 2131297384;

  public static final int liner_create_sister = 2131297385;

  public static final int liner_mine_sister = 2131297386;

  public static final int liner_pursuit = 2131297387;

  public static final int liner_sister = 2131297388;

  public static final int listItemLayout = 2131297389;

  public static final int listMode = 2131297390;

  public static final int listView = 2131297391;

  public static final int list_item = 2131297392;

  public static final int listen_music_view;

  public static final int liv_index = 2131297394;

  public static final int live_wave_gif = 2131297395;

  public static final int ll_action;

  public static final int ll_agreement;

  public static final int ll_arab;

  public static final int ll_back;

  public static final int ll_banner = 2131297400;

  public static final int ll_banner_left;

  public static final int ll_banner_right;

  public static final int ll_beauty_item = 2131297403;

  public static final int ll_bg;

  public static final int ll_bind_country;

  public static final int ll_bottom;

  public static final int ll_bottom_action;

  public static final int ll_btn;

  public static final int ll_button = 2131297409;

  public static final int ll_button_more = 2131297410;

  public static final int ll_camera = 2131297411;

  public static final int ll_chat;

  public static final int ll_check_tip;

  public static final int ll_chinese;

  public static final int ll_choose_pay_way = 2131297415;

  public static final int ll_choose_song = 2131297416;

  public static final int ll_close;

  public static final int ll_content;

  public static final int ll_english;

  public static final int ll_fans;

  public static final int ll_first_information = 2131297421;

  public static final int ll_follow;

  public static final int ll_go_recharge = 2131297423;

  public static final int ll_group_select_member;

  public static final int ll_guide;

  public static final int ll_identification = 2131297426;

  public static final int ll_layout = 2131297427;

  public static final int ll_list = 2131297428;

  public static final int ll_main = 2131297429;

  public static final int ll_mic = 2131297430;

  public static final int ll_money;

  public static final int ll_more;

  public static final int ll_nation = 2131297433;

  public static final int ll_ok_btn;

  public static final int ll_online = 2131297435;

  public static final int ll_price = 2131297436;

  public static final int ll_progressBar_beauty = 2131297437;

  public static final int ll_real_unauth_tip_apply;

  public static final int ll_record_loading;

  public static final int ll_recover = 2131297440;

  public static final int ll_register_country;

  public static final int ll_root = 2131297442;

  public static final int ll_root_content;

  public static final int ll_rose = 2131297444;

  public static final int ll_rose_man;

  public static final int ll_selector = 2131297446;

  public static final int ll_specification = 2131297447;

  public static final int ll_task_top;

  public static final int ll_time = 2131297449;

  public static final int ll_tip_bubble;

  public static final int ll_top = 2131297451;

  public static final int ll_top_bar = 2131297452;

  public static final int ll_user_agreement = 2131297453;

  public static final int ll_video = 2131297454;

  public static final int ll_view_ad;

  public static final int ll_voice;

  public static final int ll_volume_parent;

  public static final int ll_wine;

  public static final int loPageTurningPoint = 2131297459;

  public static final int load_more_load_complete_view = 2131297460;

  public static final int load_more_load_end_view = 2131297461;

  public static final int load_more_load_fail_view = 2131297462;

  public static final int load_more_loading_view = 2131297463;

  public static final int loading = 2131297464;

  public static final int loading_layout = 2131297465;

  public static final int loading_progress = 2131297466;

  public static final int loading_text = 2131297467;

  public static final int login_private_tip;

  public static final int longImg = 2131297469;

  public static final int lyrics_view;

  /**
   * Static value 2131297471. mIvPlayError through mTouchView take 2131297471 to 2131297475, then
   * magic_indicator (2131297476). They come before the "ma" names because 'I', 'P' and 'T' are
   * below 'a'.
   */
  public static final int mIvPlayError;

  public static final int mIvReplay;

  public static final int mPlayBtn;

  public static final int mPlayerView;

  public static final int mTouchView;

  public static final int magic_indicator;

  public static final int mail_view_content_layout = 2131297477;

  public static final int mainframe_error_container_id = 2131297478;

  public static final int mainframe_error_viewsub_id = 2131297479;

  public static final int mask = 2131297480;

  public static final int mask_item = 2131297481;

  public static final int mask_view = 2131297482;

  public static final int masked = 2131297483;

  public static final int match_parent = 2131297484;

  public static final int material_clock_display = 2131297485;

  public static final int material_clock_face = 2131297486;

  public static final int material_clock_hand = 2131297487;

  public static final int material_clock_period_am_button = 2131297488;

  public static final int material_clock_period_pm_button = 2131297489;

  public static final int material_clock_period_toggle = 2131297490;

  public static final int material_hour_text_input = 2131297491;

  public static final int material_hour_tv = 2131297492;

  public static final int material_label = 2131297493;

  public static final int material_minute_text_input = 2131297494;

  public static final int material_minute_tv = 2131297495;

  public static final int material_textinput_timepicker = 2131297496;

  public static final int material_timepicker_cancel_button = 2131297497;

  public static final int material_timepicker_container = 2131297498;

  public static final int material_timepicker_edit_text = 2131297499;

  public static final int material_timepicker_mode_button = 2131297500;

  public static final int material_timepicker_ok_button = 2131297501;

  public static final int material_timepicker_view = 2131297502;

  public static final int material_value_index = 2131297503;

  public static final int media_actions = 2131297504;

  public static final int media_image = 2131297505;

  public static final int member_1 = 2131297506;

  public static final int member_2 = 2131297507;

  public static final int member_3 = 2131297508;

  public static final int member_list = 2131297509;

  public static final int member_mask = 2131297510;

  public static final int member_recycler_view;

  public static final int menu_button = 2131297512;

  public static final int menu_button_click_layout = 2131297513;

  public static final int menu_crop = 2131297514;

  public static final int menu_dialog_items_root = 2131297515;

  public static final int menu_loader = 2131297516;

  public static final int menu_select_icon = 2131297517;

  public static final int message = 2131297518;

  public static final int messageActivityBottomLayout;

  public static final int messageActivityLayout = 2131297520;

  /**
   * Static value 2131297521. messageListView1 follows at 2131297522, so the two names point at
   * different views.
   */
  public static final int messageListView;

  public static final int messageListView1;

  public static final int message_activity_background = 2131297523;

  public static final int message_activity_list_view_container;

  public static final int message_fragment_container = 2131297525;

  public static final int message_item_alert = 2131297526;

  public static final int message_item_audio_container = 2131297527;

  public static final int message_item_audio_duration = 2131297528;

  public static final int message_item_audio_playing_animation = 2131297529;

  public static final int message_item_audio_unread_indicator = 2131297530;

  public static final int message_item_body = 2131297531;

  public static final int message_item_body_layout = 2131297532;

  public static final int message_item_container_with_reply_tip = 2131297533;

  public static final int message_item_content = 2131297534;

  public static final int message_item_extension = 2131297535;

  public static final int message_item_extension_layout = 2131297536;

  public static final int message_item_location_address = 2131297537;

  public static final int message_item_location_image = 2131297538;

  public static final int message_item_multi_check_box = 2131297539;

  public static final int message_item_name_icon = 2131297540;

  public static final int message_item_name_layout = 2131297541;

  public static final int message_item_nickname = 2131297542;

  public static final int message_item_notification_label = 2131297543;

  public static final int message_item_pin = 2131297544;

  public static final int message_item_portrait_left = 2131297545;

  public static final int message_item_portrait_right = 2131297546;

  public static final int message_item_progress = 2131297547;

  public static final int message_item_reply = 2131297548;

  public static final int message_item_thumb_progress_bar = 2131297549;

  public static final int message_item_thumb_progress_cover = 2131297550;

  public static final int message_item_thumb_progress_text = 2131297551;

  public static final int message_item_thumb_thumbnail = 2131297552;

  public static final int message_item_time = 2131297553;

  public static final int message_item_unsupport_container = 2131297554;

  public static final int message_item_unsupport_desc = 2131297555;

  public static final int message_item_unsupport_image = 2131297556;

  public static final int message_item_unsupport_title = 2131297557;

  public static final int message_item_video_play = 2131297558;

  /**
   * Static value 2131297559, between message_item_video_play (2131297558) and message_view_pager
   * (2131297560).
   */
  public static final int message_list;

  public static final int message_view_pager;

  public static final int messages_list_layout = 2131297561;

  public static final int mi_gift_name;

  public static final int middle = 2131297563;

  public static final int min = 2131297564;

  public static final int mini = 2131297565;

  public static final int mixed = 2131297566;

  public static final int mlkit_camera_auto_focus = 2131297567;

  public static final int mlkit_camera_ha_quit = 2131297568;

  public static final int mlkit_camera_picture_ha_begin = 2131297569;

  public static final int mlkit_camera_picture_ha_end = 2131297570;

  public static final int mlkit_camera_preview_ha_begin = 2131297571;

  public static final int mlkit_camera_preview_ha_end = 2131297572;

  public static final int money = 2131297573;

  public static final int month = 2131297574;

  public static final int month_grid = 2131297575;

  public static final int month_navigation_bar = 2131297576;

  public static final int month_navigation_fragment_toggle = 2131297577;

  public static final int month_navigation_next = 2131297578;

  public static final int month_navigation_previous = 2131297579;

  public static final int month_title = 2131297580;

  public static final int more_action_view = 2131297581;

  public static final int motion_base = 2131297582;

  public static final int msg_progressBar = 2131297583;

  public static final int mtrl_anchor_parent = 2131297584;

  public static final int mtrl_calendar_day_selector_frame = 2131297585;

  public static final int mtrl_calendar_days_of_week = 2131297586;

  public static final int mtrl_calendar_frame = 2131297587;

  public static final int mtrl_calendar_main_pane = 2131297588;

  public static final int mtrl_calendar_months = 2131297589;

  public static final int mtrl_calendar_selection_frame = 2131297590;

  public static final int mtrl_calendar_text_input_frame = 2131297591;

  public static final int mtrl_calendar_year_selector_frame = 2131297592;

  public static final int mtrl_card_checked_layer_id = 2131297593;

  public static final int mtrl_child_content_container = 2131297594;

  public static final int mtrl_internal_children_alpha_tag = 2131297595;

  public static final int mtrl_motion_snapshot_view = 2131297596;

  public static final int mtrl_picker_fullscreen = 2131297597;

  public static final int mtrl_picker_header = 2131297598;

  public static final int mtrl_picker_header_selection_text = 2131297599;

  public static final int mtrl_picker_header_title_and_selection = 2131297600;

  public static final int mtrl_picker_header_toggle = 2131297601;

  public static final int mtrl_picker_text_input_date = 2131297602;

  public static final int mtrl_picker_text_input_range_end = 2131297603;

  public static final int mtrl_picker_text_input_range_start = 2131297604;

  public static final int mtrl_picker_title_text = 2131297605;

  public static final int mtrl_view_tag_bottom_padding = 2131297606;

  public static final int multiple_status_view = 2131297607;

  public static final int multiply = 2131297608;

  public static final int musicSeekBar = 2131297609;

  public static final int music_float_view;

  public static final int music_player_view;

  public static final int name_layout = 2131297612;

  public static final int navigation_header_container = 2131297613;

  public static final int nest_scroll = 2131297614;

  public static final int never = 2131297615;

  public static final int never_display = 2131297616;

  public static final int new_message_tip_head_image_view = 2131297617;

  public static final int new_message_tip_layout = 2131297618;

  public static final int new_message_tip_text_view = 2131297619;

  public static final int nickname_container = 2131297620;

  public static final int nim_message_item_text_body = 2131297621;

  public static final int noScroll = 2131297622;

  public static final int no_network_retry_view = 2131297623;

  public static final int no_network_view = 2131297624;

  /**
   * Static value 2131297625, between no_network_view (2131297624) and none (2131297626).
   */
  public static final int nobleView;

  public static final int none = 2131297626;

  public static final int normal = 2131297627;

  public static final int normal_group;

  public static final int notice_recycle_view = 2131297629;

  public static final int notice_wrap = 2131297630;

  public static final int notification_background = 2131297631;

  public static final int notification_main_column = 2131297632;

  public static final int notification_main_column_container = 2131297633;

  public static final int notification_toggle_table;

  public static final int nowrap = 2131297635;

  public static final int num = 2131297636;

  public static final int num_view;

  public static final int off = 2131297638;

  public static final int offline_root_view = 2131297639;

  public static final int on = 2131297640;

  public static final int onAttachStateChangeListener = 2131297641;

  public static final int onDateChanged = 2131297642;

  public static final int online_group = 2131297643;

  public static final int open_graph = 2131297644;

  public static final int options1 = 2131297645;

  public static final int options2 = 2131297646;

  public static final int options3 = 2131297647;

  public static final int optionspicker = 2131297648;

  public static final int out_side_view;

  public static final int outline = 2131297650;

  public static final int outmost_container = 2131297651;

  public static final int outward = 2131297652;

  public static final int oval = 2131297653;

  public static final int packed = 2131297654;

  public static final int pag_agree = 2131297655;

  public static final int pag_alert = 2131297656;

  /**
   * Static value 2131297657. The blank pag_ names here take 2131297657 to 2131297665, skip the
   * declared pag_play_music and pag_play_tag (2131297666, 2131297667), then continue.
   */
  public static final int pag_decoration;

  public static final int pag_decoration_view;

  public static final int pag_dice;

  public static final int pag_gift;

  public static final int pag_h5;

  public static final int pag_loading;

  public static final int pag_lottery;

  public static final int pag_mic;

  public static final int pag_online_status;

  public static final int pag_play_music = 2131297666;

  public static final int pag_play_tag = 2131297667;

  public static final int pag_post;

  public static final int pag_red_packet;

  public static final int pag_super_like;


  // Resource identifiers for views.
  public static final int pag_view;

  /**
   * Declared as 2131297672, one above pag_view, which the static block sets to 2131297671.
   */
  public static final int pag_wave = 2131297672;

  public static final int page = 2131297673;

  public static final int parallax = 2131297674;

  public static final int parent = 2131297675;

  public static final int parentPanel = 2131297676;

  public static final int parentRelative = 2131297677;

  public static final int parent_matrix = 2131297678;

  public static final int partnerBalanceView = 2131297679;

  /**
   * Static value 2131297680, between partnerBalanceView (2131297679) and password_toggle
   * (2131297681).
   */
  public static final int partnerView;

  public static final int password_toggle = 2131297681;

  public static final int path = 2131297682;

  public static final int pathRelative = 2131297683;

  public static final int pb_loading = 2131297684;

  public static final int peekHeight = 2131297685;

  public static final int percent = 2131297686;

  public static final int performance = 2131297687;

  public static final int photo_progress_bar;

  public static final int photo_stroke = 2131297689;

  public static final int photo_view = 2131297690;

  public static final int picker_image_folder_listView = 2131297691;

  public static final int picker_image_folder_loading = 2131297692;

  public static final int picker_image_folder_loading_empty = 2131297693;

  public static final int picker_image_folder_loading_tips = 2131297694;

  public static final int picker_image_preview_photos_select = 2131297695;

  public static final int picker_images_gridview = 2131297696;

  public static final int picker_photo_grid_item_img = 2131297697;

  public static final int picker_photo_grid_item_select = 2131297698;

  public static final int picker_photo_grid_item_select_hotpot = 2131297699;

  public static final int picker_photofolder_cover = 2131297700;

  public static final int picker_photofolder_info = 2131297701;

  public static final int picker_photofolder_num = 2131297702;

  public static final int pictureLeftBack = 2131297703;

  public static final int picture_id_preview = 2131297704;

  public static final int picture_recycler = 2131297705;

  public static final int picture_right = 2131297706;

  public static final int picture_title = 2131297707;

  public static final int picture_tv_cancel = 2131297708;

  public static final int picture_tv_ok = 2131297709;

  public static final int picture_tv_photo = 2131297710;

  public static final int picture_tv_video = 2131297711;

  public static final int pin = 2131297712;

  public static final int placeholder = 2131297713;

  public static final int play_image = 2131297714;

  public static final int play_start;

  public static final int pop_bg = 2131297716;

  public static final int pop_root_view = 2131297717;

  public static final int popmenu_listview = 2131297718;

  public static final int popup_menu_icon = 2131297719;

  public static final int popup_menu_title = 2131297720;

  public static final int popup_view = 2131297721;

  public static final int portrait_panel = 2131297722;

  public static final int position = 2131297723;

  public static final int postLayout = 2131297724;

  public static final int post_dynamic;

  public static final int prepare_view;

  public static final int preview_image = 2131297727;

  public static final int preview_pager = 2131297728;

  public static final int progress = 2131297729;

  public static final int progressView = 2131297730;

  public static final int progress_accompany;

  public static final int progress_bar;

  public static final int progress_circular = 2131297733;

  public static final int progress_horizontal = 2131297734;

  public static final int progress_message_send = 2131297735;

  public static final int progress_music;

  public static final int progress_voice;

  public static final int pursuerView;

  public static final int push_big_bigtext_defaultView = 2131297739;

  public static final int push_big_bigview_defaultView = 2131297740;

  public static final int push_big_defaultView = 2131297741;

  public static final int push_big_notification = 2131297742;

  public static final int push_big_notification_content = 2131297743;

  public static final int push_big_notification_date = 2131297744;

  public static final int push_big_notification_icon = 2131297745;

  public static final int push_big_notification_icon2 = 2131297746;

  public static final int push_big_notification_title = 2131297747;

  public static final int push_big_pic_default_Content = 2131297748;

  public static final int push_big_text_notification_area = 2131297749;

  public static final int push_pure_bigview_banner = 2131297750;

  public static final int push_pure_bigview_expanded = 2131297751;

  public static final int push_pure_close = 2131297752;

  public static final int pv_preview = 2131297753;

  public static final int quit_team = 2131297754;

  public static final int radial = 2131297755;

  public static final int radio = 2131297756;

  /**
   * Static value 2131297757, one above radio (2131297756).
   */
  public static final int radioGroup;

  /**
   * Static value 2131297758. rank_2_group, rank_3_group, rank_group and rank_recycler_view follow
   * at 2131297759 to 2131297762, then ratio is declared at 2131297763.
   */
  public static final int rank_1_group;

  public static final int rank_2_group;

  public static final int rank_3_group;

  public static final int rank_group;

  public static final int rank_recycler_view;

  public static final int ratio = 2131297763;

  public static final int rcv_image = 2131297764;

  public static final int real_people = 2131297765;

  public static final int record_btn = 2131297766;

  public static final int record_details;

  public static final int record_times = 2131297768;

  public static final int record_view = 2131297769;

  public static final int recording_id = 2131297770;

  public static final int recriut_sister_time = 2131297771;

  public static final int rectangle = 2131297772;

  public static final int rectangles = 2131297773;

  public static final int recycle_red_bag_member;

  /**
   * Static value 2131297775. recycle_red_bag_member (2131297774) sorts first since '_' is below
   * 'r'. recycler_view is a different id, 2131297780.
   */
  public static final int recyclerView;

  public static final int recycler_apply;

  public static final int recycler_live;

  public static final int recycler_message = 2131297778;

  public static final int recycler_task;

  /**
   * Static value 2131297780, between recycler_task (2131297779) and recyle_pursuit_list
   * (2131297781).
   */
  public static final int recycler_view;

  public static final int recyle_pursuit_list;

  public static final int red_packet;

  /**
   * Static value 2131297783, one below refresh_loading_indicator (2131297784).
   */
  public static final int refresh_layout;

  public static final int refresh_loading_indicator = 2131297784;

  public static final int refreshing_indicator = 2131297785;

  public static final int regular_team_nickname = 2131297786;

  public static final int reply_message = 2131297787;

  public static final int retake = 2131297788;

  public static final int reverseSawtooth = 2131297789;

  public static final int right = 2131297790;

  public static final int rightToLeft = 2131297791;

  public static final int right_barrier = 2131297792;

  public static final int right_icon = 2131297793;

  public static final int right_pag_view;

  public static final int right_progress_message_send = 2131297795;

  public static final int right_side = 2131297796;

  public static final int right_state_icon = 2131297797;

  public static final int ring = 2131297798;

  public static final int rlAlbum = 2131297799;

  public static final int rlCtrl = 2131297800;

  public static final int rlRoot = 2131297801;

  public static final int rlSeekBar = 2131297802;

  public static final int rlSur = 2131297803;

  public static final int rl_banner;

  public static final int rl_bottom = 2131297805;

  public static final int rl_check_num = 2131297806;

  public static final int rl_edit = 2131297807;

  public static final int rl_live_auth;

  public static final int rl_takePhoto = 2131297809;

  public static final int rl_time = 2131297810;

  public static final int rl_title;

  public static final int rl_top = 2131297812;

  public static final int rl_top_content = 2131297813;

  public static final int robot_content_view = 2131297814;

  public static final int robot_in = 2131297815;

  public static final int robot_out = 2131297816;

  /**
   * Static value 2131297817. The near-identical names rootViewBg (2131297818), root_container
   * (2131297819), root_view (2131297820) and rootview (2131297821) are all separate ids.
   */
  public static final int rootView;

  public static final int rootViewBg = 2131297818;

  public static final int root_container;

  public static final int root_view;

  public static final int rootview = 2131297821;

  public static final int rose1 = 2131297822;

  public static final int rose2 = 2131297823;

  public static final int rose3 = 2131297824;

  public static final int rotate_scroll_wheel = 2131297825;

  public static final int rounded = 2131297826;

  public static final int row = 2131297827;

  public static final int row_index_key = 2131297828;

  public static final int row_reverse = 2131297829;

  /**
   * Static value 2131297830. Most rv_ names are blank finals, and the declared ones such as
   * rv_beauty (2131297835) fit into the same run.
   */
  public static final int rv_all_decoration;

  public static final int rv_audience;

  public static final int rv_auth_list;

  public static final int rv_avatar;

  public static final int rv_avatar_list;

  public static final int rv_beauty = 2131297835;

  public static final int rv_billboard;

  public static final int rv_category;

  public static final int rv_charge_record;

  public static final int rv_choose_song_list = 2131297839;

  public static final int rv_click_tip = 2131297840;

  public static final int rv_comment;

  public static final int rv_count;

  public static final int rv_country;

  public static final int rv_diary_view;

  public static final int rv_dynamic;

  public static final int rv_earn;

  public static final int rv_effect;

  public static final int rv_fans = 2131297848;

  public static final int rv_fans_follow;

  public static final int rv_feedback;

  public static final int rv_filter_gender = 2131297851;

  public static final int rv_first_list;

  public static final int rv_gallery = 2131297853;

  public static final int rv_gift_content;

  public static final int rv_gift_detail = 2131297855;

  public static final int rv_gift_list;

  public static final int rv_gift_window;

  public static final int rv_girls;

  public static final int rv_identification;

  public static final int rv_image;

  public static final int rv_images;

  public static final int rv_img = 2131297862;

  public static final int rv_list;

  public static final int rv_listen_select_music = 2131297864;

  public static final int rv_member;

  public static final int rv_member_list;

  public static final int rv_message;

  public static final int rv_money;

  public static final int rv_msg_selector = 2131297869;

  public static final int rv_music_list;

  public static final int rv_my_decoration;

  public static final int rv_myself_menu;

  public static final int rv_notice_list;

  public static final int rv_option_room = 2131297874;

  public static final int rv_option_seat = 2131297875;

  public static final int rv_partner_list;

  public static final int rv_photo;

  public static final int rv_price;

  public static final int rv_pursuer;

  public static final int rv_qa;

  public static final int rv_real_people = 2131297881;

  public static final int rv_reason;

  public static final int rv_record;

  public static final int rv_record_detail = 2131297884;

  public static final int rv_report_image;

  public static final int rv_report_reason;

  public static final int rv_room = 2131297887;

  public static final int rv_room_photo_list = 2131297888;

  public static final int rv_rose_setting;

  public static final int rv_school;

  public static final int rv_search_result;

  public static final int rv_second_list;

  public static final int rv_select_member_list;

  public static final int rv_selected_list;

  public static final int rv_selector_list;

  public static final int rv_session_list = 2131297896;

  public static final int rv_share;

  public static final int rv_share_group_list = 2131297898;

  public static final int rv_share_path = 2131297899;

  public static final int rv_share_person;

  public static final int rv_share_way;

  public static final int rv_sister_list;

  public static final int rv_smart_refresh;

  public static final int rv_song_list;

  public static final int rv_table_user_list;

  public static final int rv_tag;

  public static final int rv_third_list;

  public static final int rv_topbar = 2131297908;

  public static final int rv_user_list;

  public static final int rv_vip_option;

  public static final int save_non_transition_alpha = 2131297911;

  public static final int save_overlay_view = 2131297912;

  public static final int sawtooth = 2131297913;

  public static final int say_hello_card_view = 2131297914;

  public static final int say_hello_count = 2131297915;

  public static final int scale = 2131297916;

  public static final int scale_scroll_wheel = 2131297917;

  public static final int scan_title = 2131297918;

  public static final int scankit_decode = 2131297919;

  public static final int scankit_decode_failed = 2131297920;

  public static final int scankit_decode_succeeded = 2131297921;

  public static final int scankit_launch_product_query = 2131297922;

  public static final int scankit_quit = 2131297923;

  public static final int scankit_restart_preview = 2131297924;

  public static final int scankit_return_scan_result = 2131297925;

  public static final int scrPlugin = 2131297926;

  public static final int screen = 2131297927;

  public static final int scroll = 2131297928;

  public static final int scrollIndicatorDown = 2131297929;

  public static final int scrollIndicatorUp = 2131297930;

  public static final int scrollView = 2131297931;

  public static final int scroll_view = 2131297932;

  public static final int scrollable = 2131297933;

  public static final int search_badge = 2131297934;

  public static final int search_bar = 2131297935;

  public static final int search_button = 2131297936;

  public static final int search_close_btn = 2131297937;

  public static final int search_edit_frame = 2131297938;

  public static final int search_fragment_container = 2131297939;

  public static final int search_go_btn = 2131297940;

  public static final int search_head_view;

  public static final int search_id;

  public static final int search_mag_icon = 2131297943;

  public static final int search_plate = 2131297944;

  public static final int search_src_text = 2131297945;

  public static final int search_username;

  public static final int search_voice_btn = 2131297947;

  public static final int second = 2131297948;

  public static final int second_view = 2131297949;

  public static final int section_title = 2131297950;

  public static final int seekBar_beauty = 2131297951;

  public static final int seek_bar_progress;

  public static final int seekbar;

  public static final int select_bar_layout = 2131297954;

  public static final int select_dialog_listview = 2131297955;

  public static final int select_music_view;

  public static final int selected = 2131297957;

  public static final int selection_type = 2131297958;

  public static final int sendAnimView;

  public static final int sendLayout = 2131297960;

  public static final int send_gift_blank;

  public static final int send_gift_view;

  public static final int send_wine_view;

  public static final int setting_version_download_progress_tv = 2131297964;

  public static final int setting_version_information_tv = 2131297965;

  public static final int settings_item_name = 2131297966;

  public static final int sg_send_gift;

  public static final int shortcut = 2131297968;

  public static final int showCustom = 2131297969;

  public static final int showHome = 2131297970;

  public static final int showTitle = 2131297971;

  public static final int show_position = 2131297972;

  public static final int shrink = 2131297973;

  public static final int simple_image_view = 2131297974;

  public static final int sin = 2131297975;

  public static final int skipCollapsed = 2131297976;

  public static final int slide = 2131297977;

  public static final int small = 2131297978;

  public static final int smallLabel = 2131297979;

  /**
   * Static value 2131297980, between smallLabel (2131297979) and smooth_refresh_layout
   * (2131297981).
   */
  public static final int smart_refresh_layout;

  public static final int smooth_refresh_layout = 2131297981;

  public static final int snackbar_action = 2131297982;

  public static final int snackbar_text = 2131297983;

  public static final int snap = 2131297984;

  public static final int snapMargins = 2131297985;

  public static final int sns_audio_download_progressBar = 2131297986;

  public static final int song_name = 2131297987;

  public static final int space_around = 2131297988;

  public static final int space_between = 2131297989;

  public static final int space_evenly = 2131297990;

  public static final int spacer = 2131297991;

  public static final int special_effects_controller_view_tag = 2131297992;

  public static final int spell_table_ll;

  public static final int spline = 2131297994;

  public static final int split_action_bar = 2131297995;

  public static final int spread = 2131297996;

  public static final int spread_inside = 2131297997;

  public static final int square = 2131297998;

  public static final int src_atop = 2131297999;

  public static final int src_in = 2131298000;

  public static final int src_over = 2131298001;

  public static final int srl_tag = 2131298002;

  public static final int stackBottomActionView;

  public static final int stackCardImageLayout = 2131298004;

  public static final int stackCardLayout;

  public static final int standard = 2131298006;

  public static final int start = 2131298007;

  public static final int startHorizontal = 2131298008;

  public static final int startToEnd = 2131298009;

  public static final int startVertical = 2131298010;

  public static final int state_aspect_ratio = 2131298011;

  public static final int state_rotate = 2131298012;

  public static final int state_scale = 2131298013;

  public static final int staticLayout = 2131298014;

  public static final int staticPostLayout = 2131298015;

  public static final int status_bar_latest_event_content = 2131298016;

  public static final int status_image;

  public static final int sticker_desc_label = 2131298018;

  public static final int sticker_thumb_image = 2131298019;

  public static final int stop = 2131298020;

  public static final int stretch = 2131298021;

  public static final int submenuarrow = 2131298022;

  public static final int submit_area = 2131298023;

  public static final int surfaceView = 2131298024;

  public static final int svgEnterAnim;

  public static final int svg_gift;

  public static final int svg_gift_friend;

  public static final int svg_image;

  public static final int svga_image = 2131298029;

  public static final int svga_phone = 2131298030;

  public static final int sweep = 2131298031;

  public static final int switchLayout = 2131298032;

  public static final int switch_cameras = 2131298033;

  public static final int tabMode = 2131298034;

  public static final int tab_indicator = 2131298035;

  /**
   * Static value 2131298036, after tab_indicator (2131298035). tab_top gets 2131298037.
   */
  public static final int tab_layout;

  public static final int tab_top;

  public static final int tag_accessibility_actions = 2131298038;

  public static final int tag_accessibility_clickable_spans = 2131298039;

  public static final int tag_accessibility_heading = 2131298040;

  public static final int tag_accessibility_pane_title = 2131298041;

  public static final int tag_on_apply_window_listener = 2131298042;

  public static final int tag_on_receive_content_listener = 2131298043;

  public static final int tag_on_receive_content_mime_types = 2131298044;

  public static final int tag_page = 2131298045;

  public static final int tag_position = 2131298046;

  public static final int tag_screen_reader_focusable = 2131298047;

  public static final int tag_state_description = 2131298048;

  public static final int tag_target_x = 2131298049;

  public static final int tag_target_y = 2131298050;

  public static final int tag_transition_group = 2131298051;

  public static final int tag_unhandled_key_event_manager = 2131298052;

  public static final int tag_unhandled_key_listeners = 2131298053;

  /**
   * Static value 2131298054, between tag_unhandled_key_listeners (2131298053) and
   * tag_view_last_click (2131298055).
   */
  public static final int tag_view;

  public static final int tag_view_last_click = 2131298055;

  public static final int tag_window_insets_animation_callback = 2131298056;

  public static final int task_center = 2131298057;

  public static final int team_ack_msg = 2131298058;

  public static final int team_announce_content = 2131298059;

  public static final int team_announce_listview = 2131298060;

  public static final int team_announce_tips = 2131298061;

  public static final int team_announce_title = 2131298062;

  public static final int team_announcement_layout = 2131298063;

  public static final int team_authentication_layout = 2131298064;

  public static final int team_create_time = 2131298065;

  public static final int team_extension_layout = 2131298066;

  public static final int team_head_image = 2131298067;

  public static final int team_id = 2131298068;

  public static final int team_info_header = 2131298069;

  public static final int team_info_update_layout = 2131298070;

  public static final int team_introduce_layout = 2131298071;

  public static final int team_invite_layout = 2131298072;

  public static final int team_invitee_authen_layout = 2131298073;

  public static final int team_member_grid = 2131298074;

  public static final int team_member_grid_view = 2131298075;

  public static final int team_member_head_view = 2131298076;

  public static final int team_member_identity = 2131298077;

  public static final int team_member_identity_detail = 2131298078;

  public static final int team_member_name = 2131298079;

  public static final int team_members_grid_view = 2131298080;

  public static final int team_memeber_layout = 2131298081;

  public static final int team_mime_layout = 2131298082;

  public static final int team_mute_all_team_member_layout = 2131298083;

  public static final int team_name = 2131298084;

  public static final int team_name_layout = 2131298085;

  public static final int team_nickname = 2131298086;

  public static final int team_nickname_detail = 2131298087;

  public static final int team_notification_config_layout = 2131298088;

  public static final int team_notify_bar_panel = 2131298089;

  public static final int team_remove_member = 2131298090;

  public static final int temp_text_create = 2131298091;

  public static final int temp_text_with = 2131298092;

  public static final int test_checkbox_android_button_tint = 2131298093;

  public static final int test_checkbox_app_button_tint = 2131298094;

  public static final int test_radiobutton_android_button_tint = 2131298095;

  public static final int test_radiobutton_app_button_tint = 2131298096;

  public static final int text = 2131298097;

  public static final int text2 = 2131298098;

  public static final int textEnd = 2131298099;

  public static final int textMessageLayout;

  public static final int textSpacerNoButtons = 2131298101;

  public static final int textSpacerNoTitle = 2131298102;

  public static final int textStart = 2131298103;

  public static final int textTop = 2131298104;

  public static final int textView = 2131298105;

  public static final int textView2 = 2131298106;

  public static final int textViewAlreadyRead = 2131298107;

  public static final int textViewName = 2131298108;

  public static final int textViewTime = 2131298109;

  public static final int textWatcher = 2131298110;

  public static final int text_input_end_icon = 2131298111;

  public static final int text_input_error_icon = 2131298112;

  public static final int text_input_start_icon = 2131298113;

  public static final int text_view_crop = 2131298114;

  public static final int text_view_rotate = 2131298115;

  public static final int text_view_scale = 2131298116;

  public static final int textinput_counter = 2131298117;

  public static final int textinput_error = 2131298118;

  public static final int textinput_helper_text = 2131298119;

  public static final int textinput_placeholder = 2131298120;

  public static final int textinput_prefix_text = 2131298121;

  public static final int textinput_suffix_text = 2131298122;

  public static final int time = 2131298123;

  public static final int time_mask = 2131298124;

  public static final int timepicker = 2131298125;

  public static final int timer = 2131298126;

  public static final int timer_tip = 2131298127;

  public static final int timer_tip_container = 2131298128;

  public static final int tip_bg = 2131298129;

  public static final int title = 2131298130;

  public static final int titleBar = 2131298131;

  public static final int titleDividerNoCustom = 2131298132;

  /**
   * Static value 2131298133. titleBar is a different id, 2131298131.
   */
  public static final int title_bar;

  public static final int title_bar_bg;

  public static final int title_code = 2131298135;

  public static final int title_container = 2131298136;

  public static final int title_layout;

  public static final int title_layout_catalog;

  public static final int title_root_view = 2131298139;

  public static final int title_scan = 2131298140;

  public static final int title_template = 2131298141;

  public static final int title_view;

  public static final int toggle = 2131298143;

  public static final int toggle_layout = 2131298144;

  public static final int toggle_table;

  /**
   * Static value 2131298146, the last id before the hex literals. toolbar's 0x7f090763 is
   * 2131298147.
   */
  public static final int tone_tuning_view;


  /**
   * View resource ID constants.
   */

  public static final int toolbar = 0x7f090763;

  /**
   * 0x7f090764 equals 2131298148. Hex and decimal literals give the same int type, and the values
   * stay in one unbroken run.
   */
  public static final int toolbar_title = 0x7f090764;

  public static final int top = 0x7f090765;

  public static final int topPanel = 0x7f090766;

  public static final int top_back = 0x7f090767;

  public static final int top_bar = 0x7f090768;

  public static final int top_divider_line = 0x7f090769;

  public static final int top_line = 0x7f09076a;

  /**
   * Static value 2131298155 (0x7f09076b), between top_line (0x7f09076a) and touch_outside
   * (0x7f09076c).
   */
  public static final int top_view;

  public static final int touch_outside = 0x7f09076c;

  public static final int trans_fail_icon = 0x7f09076d;

  public static final int transitionToEnd = 0x7f09076e;

  public static final int transitionToStart = 0x7f09076f;

  public static final int transition_current_scene = 0x7f090770;

  public static final int transition_layout_save = 0x7f090771;

  public static final int transition_position = 0x7f090772;

  public static final int transition_scene_layoutid_cache = 0x7f090773;

  public static final int transition_transform = 0x7f090774;

  public static final int triangle = 0x7f090775;

  public static final int tv1 = 0x7f090776;

  public static final int tvCamera = 0x7f090777;

  public static final int tvCheck = 0x7f090778;

  public static final int tvReplyInfo = 0x7f090779;

  public static final int tvTitle = 0x7f09077a;

  public static final int tv_1 = 0x7f09077b;

  public static final int tv_2 = 0x7f09077c;

  public static final int tv_3 = 0x7f09077d;

  public static final int tv_4 = 0x7f09077e;

  public static final int tv_PlayPause = 0x7f09077f;

  public static final int tv_Quit = 0x7f090780;

  public static final int tv_Stop = 0x7f090781;

  public static final int tv_accompany = 0x7f090782;

  /**
   * Static value 2131298179, which is 0x7f090783, between tv_accompany (0x7f090782) and
   * tv_achievement (0x7f090784).
   */
  public static final int tv_account;

  public static final int tv_achievement = 0x7f090784;

  /**
   * Static value 2131298181 (0x7f090785), between tv_achievement (0x7f090784) and tv_activity
   * (0x7f090786).
   */
  public static final int tv_action;

  public static final int tv_activity = 0x7f090786;

  public static final int tv_ad_into;

  public static final int tv_ad_title = 0x7f090788;

  public static final int tv_add_sister = 0x7f090789;

  public static final int tv_add_time = 0x7f09078a;

  public static final int tv_add_weixin;

  public static final int tv_address = 0x7f09078c;

  public static final int tv_after_auth_hint = 0x7f09078d;

  public static final int tv_age;

  public static final int tv_agree;

  public static final int tv_agree_des = 0x7f090790;

  public static final int tv_agreement;

  public static final int tv_agreement_tip;

  public static final int tv_alert_content = 0x7f090793;

  /**
   * Static value 2131298196 (0x7f090794). tv_alipay just below is a different id, 0x7f090795,
   * because 'P' sorts before 'p'.
   */
  public static final int tv_aliPay;

  public static final int tv_alipay = 0x7f090795;

  public static final int tv_all;

  public static final int tv_all_decoration;

  public static final int tv_all_reply;

  public static final int tv_allow;

  public static final int tv_allow_table = 0x7f09079a;

  public static final int tv_amount = 0x7f09079b;

  public static final int tv_answer;

  public static final int tv_apply;

  public static final int tv_apply_content = 0x7f09079e;

  public static final int tv_apply_online = 0x7f09079f;

  public static final int tv_apply_parameter = 0x7f0907a0;

  public static final int tv_applying = 0x7f0907a1;

  public static final int tv_applying_desc = 0x7f0907a2;

  public static final int tv_arab_txt = 0x7f0907a3;

  public static final int tv_audience = 0x7f0907a4;

  public static final int tv_audience_count;

  public static final int tv_audio_content = 0x7f0907a6;

  public static final int tv_auth = 0x7f0907a7;

  public static final int tv_auth_bind_phone = 0x7f0907a8;

  public static final int tv_auth_in = 0x7f0907a9;

  public static final int tv_auth_photo = 0x7f0907aa;

  public static final int tv_auth_platform = 0x7f0907ab;

  public static final int tv_auth_real_require = 0x7f0907ac;

  public static final int tv_auth_real_require_tips = 0x7f0907ad;

  public static final int tv_auth_tip = 0x7f0907ae;

  public static final int tv_auth_tip_fan_avatar = 0x7f0907af;

  public static final int tv_auth_tip_real_avatar;

  public static final int tv_auth_tips = 0x7f0907b1;

  public static final int tv_author_name = 0x7f0907b2;

  public static final int tv_avatar;

  public static final int tv_average_price = 0x7f0907b4;

  public static final int tv_back = 0x7f0907b5;

  public static final int tv_back_example = 0x7f0907b6;

  public static final int tv_bad = 0x7f0907b7;

  public static final int tv_bag_gift_counts = 0x7f0907b8;

  public static final int tv_balanceTime = 0x7f0907b9;

  public static final int tv_banner_left = 0x7f0907ba;

  public static final int tv_banner_right;

  /**
   * Static value 2131298236 (0x7f0907bc). tv_banner_tittle gets 2131298237, so the two spellings
   * name separate views.
   */
  public static final int tv_banner_title;

  public static final int tv_banner_tittle;

  public static final int tv_beauty = 0x7f0907be;

  public static final int tv_beer_count;

  public static final int tv_bind_get_code;

  public static final int tv_birth;

  public static final int tv_birth_tip = 0x7f0907c2;

  public static final int tv_blur_view = 0x7f0907c3;

  public static final int tv_book = 0x7f0907c4;

  public static final int tv_book_table_value;

  public static final int tv_bottle = 0x7f0907c6;

  public static final int tv_bottom;

  public static final int tv_button;

  public static final int tv_buy_wine;

  public static final int tv_cache = 0x7f0907ca;

  public static final int tv_call;

  /**
   * Static value 2131298252 (0x7f0907cc), after tv_call (2131298251) and before tv_cancel_btn
   * (2131298253).
   */
  public static final int tv_cancel;

  public static final int tv_cancel_btn;

  public static final int tv_card_list_empty;

  public static final int tv_cat_music = 0x7f0907cf;

  public static final int tv_category;

  public static final int tv_center_title = 0x7f0907d1;

  public static final int tv_certification_condition = 0x7f0907d2;

  public static final int tv_certification_tip = 0x7f0907d3;

  public static final int tv_charge = 0x7f0907d4;

  public static final int tv_check_mic;

  public static final int tv_check_new_version = 0x7f0907d6;

  public static final int tv_check_notice;

  public static final int tv_chinese_txt = 0x7f0907d8;

  public static final int tv_choose;

  public static final int tv_choose_charge_count = 0x7f0907da;

  public static final int tv_choose_pay_way = 0x7f0907db;

  public static final int tv_choose_song;

  public static final int tv_circle;

  public static final int tv_click_tip_content = 0x7f0907de;

  public static final int tv_close;

  public static final int tv_close_auto_call;

  public static final int tv_close_room;

  public static final int tv_coin;

  public static final int tv_coin_balance;

  public static final int tv_comment;

  public static final int tv_comment_count = 0x7f0907e5;

  public static final int tv_comment_input;

  public static final int tv_commit_time = 0x7f0907e7;

  public static final int tv_complete;

  public static final int tv_confirm;

  public static final int tv_consume_tip = 0x7f0907ea;

  /**
   * Static value 2131298283 (0x7f0907eb), between tv_consume_tip (0x7f0907ea) and tv_content_1
   * (0x7f0907ec).
   */
  public static final int tv_content;

  public static final int tv_content_1 = 0x7f0907ec;

  public static final int tv_content_2 = 0x7f0907ed;

  public static final int tv_content_3 = 0x7f0907ee;

  public static final int tv_content_count;

  public static final int tv_contract_pay_title = 0x7f0907f0;

  public static final int tv_copy;

  public static final int tv_count;

  public static final int tv_country = 0x7f0907f3;

  public static final int tv_create_friend;

  public static final int tv_create_quick;

  public static final int tv_current;

  public static final int tv_current_avatar = 0x7f0907f7;

  public static final int tv_customer_unread_count = 0x7f0907f8;

  public static final int tv_data_count = 0x7f0907f9;

  public static final int tv_data_error = 0x7f0907fa;

  public static final int tv_date = 0x7f0907fb;

  public static final int tv_date_time = 0x7f0907fc;

  public static final int tv_day_count = 0x7f0907fd;

  public static final int tv_day_counts = 0x7f0907fe;

  public static final int tv_day_unit = 0x7f0907ff;

  public static final int tv_days;

  public static final int tv_deal_user = 0x7f090801;

  public static final int tv_decoration = 0x7f090802;

  public static final int tv_decoration_name = 0x7f090803;

  public static final int tv_delete;

  public static final int tv_delete_chat;

  public static final int tv_delete_self = 0x7f090806;

  public static final int tv_des = 0x7f090807;

  public static final int tv_desc;

  public static final int tv_describe;

  public static final int tv_describe_tip = 0x7f09080a;

  public static final int tv_destiny = 0x7f09080b;

  public static final int tv_dice_btn;

  public static final int tv_ding_msg_count;

  public static final int tv_disagree;

  public static final int tv_discount = 0x7f09080f;

  public static final int tv_discount_tip = 0x7f090810;

  public static final int tv_doll = 0x7f090811;

  public static final int tv_dollar = 0x7f090812;

  public static final int tv_dot;

  public static final int tv_drink_wine;

  public static final int tv_duration;

  public static final int tv_dynamic;

  public static final int tv_dynamic_empty;

  public static final int tv_dynamic_title;

  public static final int tv_each_follow = 0x7f090819;

  public static final int tv_ear = 0x7f09081a;

  public static final int tv_edit;

  public static final int tv_edit_avatar;

  public static final int tv_edit_counts;

  public static final int tv_edit_data = 0x7f09081e;

  public static final int tv_edit_feedback = 0x7f09081f;

  public static final int tv_effect = 0x7f090820;

  public static final int tv_emoji;

  public static final int tv_empty;

  public static final int tv_empty_text = 0x7f090823;

  public static final int tv_empty_view = 0x7f090824;

  public static final int tv_english_txt = 0x7f090825;

  public static final int tv_ensure = 0x7f090826;

  public static final int tv_enter;

  public static final int tv_enter_code_get_code;

  public static final int tv_enter_room = 0x7f090829;

  public static final int tv_error;

  public static final int tv_expiration_time;

  public static final int tv_explain;

  public static final int tv_fans;

  public static final int tv_female;

  public static final int tv_filter = 0x7f09082f;

  public static final int tv_filter_gender = 0x7f090830;

  public static final int tv_finish;

  public static final int tv_finished = 0x7f090832;

  public static final int tv_first_gift = 0x7f090833;

  public static final int tv_first_name = 0x7f090834;

  public static final int tv_first_tip;

  public static final int tv_flag = 0x7f090836;

  public static final int tv_float = 0x7f090837;

  public static final int tv_folder_name = 0x7f090838;

  public static final int tv_follow;

  public static final int tv_follow_btn;

  public static final int tv_follow_dynamic;

  public static final int tv_followed = 0x7f09083c;

  public static final int tv_france;

  public static final int tv_free = 0x7f09083e;

  public static final int tv_free_countdown;

  public static final int tv_free_tip;

  public static final int tv_friend;

  public static final int tv_friend_declare;

  public static final int tv_front = 0x7f090843;

  public static final int tv_front_example = 0x7f090844;

  public static final int tv_gender;

  public static final int tv_gender_age = 0x7f090846;

  public static final int tv_gender_female;

  public static final int tv_gender_male;

  public static final int tv_get_code;

  public static final int tv_get_verify;

  public static final int tv_gif = 0x7f09084b;

  public static final int tv_gift = 0x7f09084c;

  public static final int tv_gift_content;

  public static final int tv_gift_count = 0x7f09084e;

  public static final int tv_gift_lable;

  public static final int tv_gift_name;

  public static final int tv_gift_num = 0x7f090851;

  public static final int tv_gift_rose;

  public static final int tv_gift_rose_count;

  public static final int tv_gift_value;

  public static final int tv_girl_content;

  public static final int tv_girl_friend = 0x7f090856;

  public static final int tv_girl_friend_num;

  public static final int tv_girl_title = 0x7f090858;

  public static final int tv_go2_auth_real;

  public static final int tv_go_homepage = 0x7f09085a;

  public static final int tv_go_to_charge = 0x7f09085b;

  public static final int tv_go_to_detail;

  public static final int tv_go_weixin;

  public static final int tv_group = 0x7f09085e;

  public static final int tv_group_add;

  public static final int tv_group_avatar;

  public static final int tv_group_avatar_arrow;

  public static final int tv_group_desc = 0x7f090862;

  public static final int tv_group_exit;

  public static final int tv_group_label = 0x7f090864;

  public static final int tv_group_manager;

  public static final int tv_group_manager_state;

  public static final int tv_group_mute = 0x7f090867;

  public static final int tv_group_name;

  public static final int tv_group_name_value;

  public static final int tv_group_notice;

  public static final int tv_group_notice_content;

  public static final int tv_group_notice_title = 0x7f09086c;

  public static final int tv_group_notice_value;

  public static final int tv_group_title = 0x7f09086e;

  public static final int tv_had_open_camera;

  public static final int tv_had_open_mic;

  public static final int tv_had_rock;

  public static final int tv_hand = 0x7f090872;

  public static final int tv_hand_example = 0x7f090873;

  public static final int tv_has_choose_count = 0x7f090874;

  public static final int tv_has_red_bucket = 0x7f090875;

  public static final int tv_height;

  public static final int tv_height_value;

  public static final int tv_hello = 0x7f090878;

  public static final int tv_hello_text;

  public static final int tv_hello_time = 0x7f09087a;

  public static final int tv_hello_tip;

  public static final int tv_hint = 0x7f09087c;

  public static final int tv_history;

  public static final int tv_history_msg;

  public static final int tv_hit_letter = 0x7f09087f;

  public static final int tv_home;

  public static final int tv_hometown;

  public static final int tv_i_am = 0x7f090882;

  public static final int tv_i_have_read_and_obeyed = 0x7f090883;

  public static final int tv_i_know = 0x7f090884;

  public static final int tv_identify = 0x7f090885;

  public static final int tv_image_count;

  public static final int tv_in_room = 0x7f090887;

  public static final int tv_income;

  public static final int tv_index = 0x7f090889;

  public static final int tv_info_des = 0x7f09088a;

  public static final int tv_information;

  public static final int tv_input;

  public static final int tv_input_num;

  public static final int tv_instructions;

  public static final int tv_invite;

  public static final int tv_invite_countdown;

  public static final int tv_isGif = 0x7f090891;

  public static final int tv_item_count = 0x7f090892;

  public static final int tv_item_title = 0x7f090893;

  public static final int tv_japanese;

  public static final int tv_join;

  public static final int tv_jump;

  public static final int tv_just_so_so = 0x7f090897;

  public static final int tv_kick_out;

  public static final int tv_know;

  public static final int tv_ktv_content = 0x7f09089a;

  public static final int tv_label = 0x7f09089b;

  public static final int tv_language;

  public static final int tv_launch_date = 0x7f09089d;

  public static final int tv_left;

  public static final int tv_left_action;

  public static final int tv_like_count = 0x7f0908a0;

  public static final int tv_like_counts = 0x7f0908a1;

  public static final int tv_liner = 0x7f0908a2;

  public static final int tv_live = 0x7f0908a3;

  public static final int tv_live_desc;

  public static final int tv_live_info;

  public static final int tv_live_name;

  public static final int tv_load_more = 0x7f0908a7;

  public static final int tv_loading;

  public static final int tv_loading_content;

  public static final int tv_local = 0x7f0908aa;

  public static final int tv_local_version;

  public static final int tv_location;

  public static final int tv_login_entry_by_phone;

  public static final int tv_login_exit;

  public static final int tv_long_chart = 0x7f0908af;

  public static final int tv_look = 0x7f0908b0;

  public static final int tv_lucky_dog = 0x7f0908b1;

  public static final int tv_main;

  public static final int tv_main_title = 0x7f0908b3;

  public static final int tv_make_friend;

  public static final int tv_make_friend_declare = 0x7f0908b5;

  public static final int tv_male;

  public static final int tv_manager = 0x7f0908b7;

  public static final int tv_max_count;

  public static final int tv_media_num = 0x7f0908b9;

  public static final int tv_member = 0x7f0908ba;

  public static final int tv_member_count = 0x7f0908bb;

  public static final int tv_member_label = 0x7f0908bc;

  public static final int tv_member_name;

  public static final int tv_member_nickname;

  public static final int tv_member_num;

  public static final int tv_message;

  public static final int tv_message_in = 0x7f0908c1;

  public static final int tv_message_notice = 0x7f0908c2;

  public static final int tv_message_status;

  public static final int tv_mic;

  public static final int tv_mine_name = 0x7f0908c5;

  public static final int tv_mine_sister_content = 0x7f0908c6;

  public static final int tv_mine_sister_name = 0x7f0908c7;

  public static final int tv_mini_plastic_surgery = 0x7f0908c8;

  public static final int tv_mirror = 0x7f0908c9;

  public static final int tv_mobile;

  public static final int tv_money;

  public static final int tv_money_num;

  public static final int tv_money_txt = 0x7f0908cd;

  public static final int tv_money_unit;

  public static final int tv_more;

  public static final int tv_more_count;

  public static final int tv_msg_read_status = 0x7f0908d1;

  public static final int tv_msg_time = 0x7f0908d2;

  public static final int tv_music;

  public static final int tv_musicStatus = 0x7f0908d4;

  public static final int tv_musicTime = 0x7f0908d5;

  public static final int tv_musicTotal = 0x7f0908d6;

  public static final int tv_mute;

  public static final int tv_mute_audio = 0x7f0908d8;

  public static final int tv_my_achievement = 0x7f0908d9;

  public static final int tv_my_customer = 0x7f0908da;

  public static final int tv_my_decoration;

  public static final int tv_my_name;

  public static final int tv_my_rank;

  public static final int tv_my_rank_number;

  public static final int tv_my_wallet = 0x7f0908df;

  /**
   * Static value 2131298528 (0x7f0908e0), between tv_my_wallet (0x7f0908df) and tv_name_tip
   * (0x7f0908e1).
   */
  public static final int tv_name;

  public static final int tv_name_tip = 0x7f0908e1;

  public static final int tv_nation = 0x7f0908e2;

  public static final int tv_new_member_introduce = 0x7f0908e3;

  public static final int tv_new_version_img = 0x7f0908e4;

  public static final int tv_next;

  public static final int tv_nice = 0x7f0908e6;

  public static final int tv_nick = 0x7f0908e7;

  public static final int tv_nick_name;

  public static final int tv_nickname;

  public static final int tv_nickname_top;

  public static final int tv_no_network = 0x7f0908eb;

  public static final int tv_no_other_boy = 0x7f0908ec;

  public static final int tv_noble_alert_1 = 0x7f0908ed;

  public static final int tv_noble_alert_2 = 0x7f0908ee;

  public static final int tv_noble_alert_3 = 0x7f0908ef;

  public static final int tv_noble_alert_close;

  public static final int tv_noble_alert_go;

  public static final int tv_not_interested;

  public static final int tv_note = 0x7f0908f3;

  public static final int tv_notice = 0x7f0908f4;

  public static final int tv_notice_singer;

  public static final int tv_notice_song;

  public static final int tv_notice_time = 0x7f0908f7;

  public static final int tv_notice_title = 0x7f0908f8;

  public static final int tv_notification = 0x7f0908f9;

  public static final int tv_num;

  public static final int tv_num_set = 0x7f0908fb;

  public static final int tv_number = 0x7f0908fc;

  public static final int tv_off_ring;

  public static final int tv_offline = 0x7f0908fe;

  public static final int tv_ok;

  public static final int tv_one_key_beauty = 0x7f090900;

  public static final int tv_online = 0x7f090901;

  public static final int tv_online_count = 0x7f090902;

  public static final int tv_online_state = 0x7f090903;

  public static final int tv_online_time = 0x7f090904;

  public static final int tv_online_txt = 0x7f090905;

  public static final int tv_open;

  public static final int tv_open_auto_call;

  public static final int tv_open_camera;

  public static final int tv_open_float;

  public static final int tv_open_mic;

  public static final int tv_open_notice;

  public static final int tv_open_vip;

  public static final int tv_original = 0x7f09090d;

  public static final int tv_other_count;

  public static final int tv_other_des = 0x7f09090f;

  public static final int tv_other_money;

  public static final int tv_other_nick = 0x7f090911;

  public static final int tv_pay;

  public static final int tv_pay_type_title = 0x7f090913;

  public static final int tv_pay_way;

  public static final int tv_phone_num = 0x7f090915;

  public static final int tv_picture;

  public static final int tv_platform_fan_capture = 0x7f090917;

  public static final int tv_platform_fan_capture_tip = 0x7f090918;

  public static final int tv_pop_tip = 0x7f090919;

  public static final int tv_pop_title = 0x7f09091a;

  public static final int tv_post;

  public static final int tv_post_feedback;

  public static final int tv_post_time = 0x7f09091d;

  public static final int tv_posted;

  public static final int tv_praise;

  public static final int tv_press_speak_tip;

  public static final int tv_price;

  public static final int tv_privacy_clause;

  public static final int tv_privacy_partner;

  public static final int tv_private;

  public static final int tv_processed = 0x7f090925;

  public static final int tv_progress = 0x7f090926;

  public static final int tv_progress_txt = 0x7f090927;

  public static final int tv_progress_txt_less = 0x7f090928;

  public static final int tv_prompt = 0x7f090929;

  public static final int tv_publish;

  public static final int tv_publish_hint;

  public static final int tv_publish_tip;

  public static final int tv_pursuer;

  public static final int tv_pursuit_days = 0x7f09092e;

  public static final int tv_pursuit_her;

  public static final int tv_pursuit_member_name = 0x7f090930;

  public static final int tv_question;

  public static final int tv_rank;

  public static final int tv_rank_1_name;

  public static final int tv_rank_1_value;

  public static final int tv_rank_2_name;

  public static final int tv_rank_2_value;

  public static final int tv_rank_3_name;

  public static final int tv_rank_3_value;

  public static final int tv_rank_number = 0x7f090939;

  public static final int tv_rank_score;

  public static final int tv_real_information = 0x7f09093b;

  public static final int tv_real_name = 0x7f09093c;

  public static final int tv_receive;

  public static final int tv_recharge;

  public static final int tv_recharge_time = 0x7f09093f;

  public static final int tv_record_charge = 0x7f090940;

  public static final int tv_record_consume = 0x7f090941;

  public static final int tv_record_num = 0x7f090942;

  public static final int tv_record_send = 0x7f090943;

  public static final int tv_record_status = 0x7f090944;

  public static final int tv_record_time = 0x7f090945;

  public static final int tv_record_title = 0x7f090946;

  public static final int tv_record_unread_count = 0x7f090947;

  public static final int tv_recover = 0x7f090948;

  public static final int tv_recruit_sister_down = 0x7f090949;

  public static final int tv_red_bag_content = 0x7f09094a;

  /**
   * Static value 2131298635 (0x7f09094b), between tv_red_bag_content (0x7f09094a) and
   * tv_red_bag_detail (0x7f09094c).
   */
  public static final int tv_red_bag_desc;

  public static final int tv_red_bag_detail = 0x7f09094c;

  public static final int tv_red_bag_member_name = 0x7f09094d;

  public static final int tv_red_bag_money = 0x7f09094e;

  /*
   * Resource identifiers for views, mostly text views and view groups used
   * across the app's screens.
   */

	public static final int tv_red_bag_name = 2131298639;
	/**
	 * 2131298640 follows tv_red_bag_name at 2131298639, which is one above tv_red_bag_money's
	 * 0x7f09094e (2131298638). Switching back from hex to decimal literals does not break the run.
	 */
	public static final int tv_red_bag_rose_counts = 2131298640;
	public static final int tv_red_bag_time = 2131298641;
	public static final int tv_red_bag_title = 2131298642;
	public static final int tv_red_envelope_tip = 2131298643;
	public static final int tv_refuse = 2131298644;
	public static final int tv_register_get_code = 2131298645;
	public static final int tv_register_phone = 2131298646;
	public static final int tv_register_title = 2131298647;
	public static final int tv_remainder_rose = 2131298648;
	public static final int tv_remainder_time = 2131298649;
	public static final int tv_remainder_tip = 2131298650;
	public static final int tv_remaining = 2131298651;
	public static final int tv_remove_live_blur_countdown = 2131298652;
	public static final int tv_remove_manager = 2131298653;
	public static final int tv_reply = 2131298654;
	public static final int tv_reply_content = 2131298655;
	public static final int tv_reply_tip_above_msg = 2131298656;
	public static final int tv_report = 2131298657;
	public static final int tv_report_content = 2131298658;
	public static final int tv_report_image = 2131298659;
	public static final int tv_report_reason = 2131298660;
	public static final int tv_report_room = 2131298661;
	public static final int tv_report_submit = 2131298662;
	public static final int tv_report_user = 2131298663;
	public static final int tv_republish_dynamic = 2131298664;
	public static final int tv_reshoot = 2131298665;
	public static final int tv_resubmit = 2131298666;
	public static final int tv_retry = 2131298667;
	public static final int tv_revoke = 2131298668;
	public static final int tv_right = 2131298669;
	public static final int tv_right_action = 2131298670;
	public static final int tv_right_read_status = 2131298671;
	public static final int tv_robot_session_continue = 2131298672;
	public static final int tv_robot_text = 2131298673;
	public static final int tv_rock = 2131298674;
	public static final int tv_room = 2131298675;
	public static final int tv_room_bottom_tip = 2131298676;
	public static final int tv_room_content = 2131298677;
	public static final int tv_room_create_time = 2131298678;
	public static final int tv_room_desc = 2131298679;
	public static final int tv_room_label = 2131298680;
	public static final int tv_room_name = 2131298681;
	public static final int tv_room_price = 2131298682;
	public static final int tv_room_price_unit = 2131298683;
	public static final int tv_room_tip = 2131298684;
	public static final int tv_room_title = 2131298685;
	public static final int tv_room_type = 2131298686;
	public static final int tv_rose = 2131298687;
	public static final int tv_rose_count = 2131298688;
	public static final int tv_rose_counts = 2131298689;
	public static final int tv_rose_desc = 2131298690;
	public static final int tv_rose_differ = 2131298691;
	public static final int tv_rose_increase = 2131298692;
	public static final int tv_rose_man = 2131298693;
	public static final int tv_rose_msg_count = 2131298694;
	public static final int tv_rose_msg_tip = 2131298695;
	public static final int tv_rose_num = 2131298696;
	public static final int tv_rose_setting = 2131298697;
	public static final int tv_rule = 2131298698;
	public static final int tv_save = 2131298699;
	public static final int tv_save_share_photo = 2131298700;
	public static final int tv_say_hello_count = 2131298701;
	public static final int tv_school = 2131298702;
	public static final int tv_search = 2131298703;
	public static final int tv_search_empty = 2131298704;
	public static final int tv_search_tip = 2131298705;
	public static final int tv_seat = 2131298706;
	public static final int tv_second_gift = 2131298707;
	public static final int tv_select_empty = 2131298708;
	public static final int tv_select_send_member = 2131298709;
	public static final int tv_select_sex = 2131298710;
	public static final int tv_selected = 2131298711;
	public static final int tv_sell_bear_value = 2131298712;
	public static final int tv_send = 2131298713;
	public static final int tv_send_gift = 2131298714;
	public static final int tv_send_gift_pursue = 2131298715;
	public static final int tv_send_gift_title = 2131298716;
	public static final int tv_send_member = 2131298717;
	public static final int tv_send_member_name = 2131298718;
	public static final int tv_send_red_bag = 2131298719;
	public static final int tv_send_rose = 2131298720;
	public static final int tv_send_wine = 2131298721;
	public static final int tv_seng_gift_num = 2131298722;
	public static final int tv_service = 2131298723;
	public static final int tv_session_name = 2131298724;
	public static final int tv_set = 2131298725;
	public static final int tv_set_beauty = 2131298726;
	public static final int tv_settle_in_platform = 2131298727;
	public static final int tv_shadow = 2131298728;
	public static final int tv_share = 2131298729;
	public static final int tv_share_group_title = 2131298730;
	public static final int tv_share_person_title = 2131298731;
	public static final int tv_share_qq_friend = 2131298732;
	public static final int tv_share_room = 2131298733;
	public static final int tv_share_text = 2131298734;
	public static final int tv_share_weibo = 2131298735;
	public static final int tv_share_weixin_circle = 2131298736;
	public static final int tv_share_weixin_friend = 2131298737;
	public static final int tv_shield = 2131298738;
	public static final int tv_shield_user = 2131298739;
	public static final int tv_show_all = 2131298740;
	public static final int tv_show_input_bottom = 2131298741;
	public static final int tv_sign = 2131298742;
	public static final int tv_sister_content = 2131298743;
	public static final int tv_sister_counts = 2131298744;
	public static final int tv_sister_create_time = 2131298745;
	public static final int tv_sister_group = 2131298746;
	public static final int tv_sister_in = 2131298747;
	public static final int tv_sister_name = 2131298748;
	public static final int tv_skip = 2131298749;
	public static final int tv_slogan = 2131298750;
	public static final int tv_song_name = 2131298751;
	public static final int tv_spell_table = 2131298752;
	public static final int tv_start_live = 2131298753;
	public static final int tv_state = 2131298754;
	public static final int tv_status = 2131298755;
	public static final int tv_sub_title = 2131298756;
	public static final int tv_submit = 2131298757;
	public static final int tv_submit_auth = 2131298758;
	public static final int tv_submit_auth_real_tip = 2131298759;
	public static final int tv_submit_auth_real_tips = 2131298760;
	public static final int tv_submit_my_weixin = 2131298761;
	public static final int tv_sung_count = 2131298762;
	public static final int tv_super_like_tip = 2131298763;
	public static final int tv_sure = 2131298764;
	public static final int tv_switch = 2131298765;
	public static final int tv_switch_camera = 2131298766;
	public static final int tv_tabel = 2131298767;
	public static final int tv_table = 2131298768;
	public static final int tv_table_collage_value = 2131298769;
	public static final int tv_table_record = 2131298770;
	public static final int tv_table_time = 2131298771;
	public static final int tv_tack_type = 2131298772;
	public static final int tv_tag = 2131298773;
	public static final int tv_talk = 2131298774;
	public static final int tv_talk_time = 2131298775;
	public static final int tv_target_name = 2131298776;
	public static final int tv_task_award = 2131298777;
	public static final int tv_task_center = 2131298778;
	public static final int tv_task_desc = 2131298779;
	public static final int tv_task_name = 2131298780;
	public static final int tv_task_reward = 2131298781;
	public static final int tv_task_reward_num_1 = 2131298782;
	public static final int tv_task_reward_num_2 = 2131298783;
	public static final int tv_task_reward_num_3 = 2131298784;
	public static final int tv_task_reward_num_4 = 2131298785;
	public static final int tv_task_reward_txt_1 = 2131298786;
	public static final int tv_task_reward_txt_2 = 2131298787;
	public static final int tv_task_reward_txt_3 = 2131298788;
	public static final int tv_task_reward_txt_4 = 2131298789;
	public static final int tv_task_top_tip = 2131298790;
	public static final int tv_task_top_title = 2131298791;
	public static final int tv_third_gift = 2131298792;
	public static final int tv_time = 2131298793;
	public static final int tv_time_left = 2131298794;
	public static final int tv_tip = 2131298795;
	public static final int tv_tip1 = 2131298796;
	public static final int tv_tip2 = 2131298797;
	public static final int tv_tip_1 = 2131298798;
	public static final int tv_tip_2 = 2131298799;
	public static final int tv_tip_backpack = 2131298800;
	public static final int tv_tip_bottom = 2131298801;
	public static final int tv_tip_ear = 2131298802;
	public static final int tv_tip_edit = 2131298803;
	public static final int tv_tip_message = 2131298804;
	public static final int tv_tip_money = 2131298805;
	public static final int tv_tip_text = 2131298806;
	public static final int tv_tip_time = 2131298807;
	public static final int tv_tip_title = 2131298808;
	public static final int tv_tip_top = 2131298809;
	public static final int tv_tips = 2131298810;
	public static final int tv_tips2 = 2131298811;
	public static final int tv_title = 2131298812;
	public static final int tv_title1 = 2131298813;
	public static final int tv_title_alert_2 = 2131298814;
	public static final int tv_title_beer = 2131298815;
	public static final int tv_title_income = 2131298816;
	public static final int tv_title_menu = 2131298817;
	public static final int tv_title_menu2 = 2131298818;
	public static final int tv_title_name = 2131298819;
	public static final int tv_title_recharge = 2131298820;
	public static final int tv_title_vip = 2131298821;
	public static final int tv_to_auth = 2131298822;
	public static final int tv_to_auth_bind_phone = 2131298823;
	public static final int tv_to_auth_fan_avatar = 2131298824;
	public static final int tv_to_auth_real_avatar = 2131298825;
	public static final int tv_to_comment = 2131298826;
	public static final int tv_to_set = 2131298827;
	public static final int tv_today = 2131298828;
	public static final int tv_top = 2131298829;
	public static final int tv_top_bar_title = 2131298830;
	public static final int tv_top_title = 2131298831;
	public static final int tv_total = 2131298832;
	public static final int tv_total_award = 2131298833;
	public static final int tv_total_count = 2131298834;
	public static final int tv_total_money = 2131298835;
	public static final int tv_total_price = 2131298836;
	public static final int tv_total_withdraw = 2131298837;
	public static final int tv_tourist = 2131298838;
	public static final int tv_tuning = 2131298839;
	public static final int tv_ture = 2131298840;
	public static final int tv_type = 2131298841;
	public static final int tv_unfollow = 2131298842;
	public static final int tv_unit = 2131298843;
	public static final int tv_unread_count = 2131298844;
	public static final int tv_unread_dot = 2131298845;
	public static final int tv_update_now = 2131298846;
	public static final int tv_update_title = 2131298847;
	public static final int tv_use_button = 2131298848;
	public static final int tv_user_agreement = 2131298849;
	public static final int tv_user_desc = 2131298850;
	public static final int tv_user_id = 2131298851;
	public static final int tv_user_info = 2131298852;
	public static final int tv_user_nick = 2131298853;
	public static final int tv_user_status = 2131298854;
	public static final int tv_uuid = 2131298855;
	public static final int tv_verify = 2131298856;
	public static final int tv_vertical_line = 2131298857;
	public static final int tv_video = 2131298858;
	public static final int tv_vip = 2131298859;
	public static final int tv_vip_privilege = 2131298860;
	public static final int tv_vip_text = 2131298861;
	public static final int tv_voice = 2131298862;
	public static final int tv_wait = 2131298863;
	public static final int tv_wait_dot = 2131298864;
	public static final int tv_waiting = 2131298865;
	public static final int tv_waiting_time = 2131298866;
	/**
	 * tv_weChat (2131298867) and tv_wechat (2131298870) are separate ids. tv_wealth_level and
	 * tv_wealth_value sit between them, because 'C' sorts below 'a' and 'a' below 'c'.
	 */
	public static final int tv_weChat = 2131298867;
	public static final int tv_wealth_level = 2131298868;
	public static final int tv_wealth_value = 2131298869;
	public static final int tv_wechat = 2131298870;
	public static final int tv_wechat_invite = 2131298871;
	public static final int tv_weight = 2131298872;
	public static final int tv_weight_value = 2131298873;
	public static final int tv_weixin = 2131298874;
	public static final int tv_weixin_add_way_first = 2131298875;
	public static final int tv_weixin_add_way_second = 2131298876;
	public static final int tv_weixin_nickname = 2131298877;
	public static final int tv_weixin_no = 2131298878;
	public static final int tv_weixin_num = 2131298879;
	public static final int tv_weixin_tip = 2131298880;
	public static final int tv_welcome = 2131298881;
	public static final int tv_wine_count = 2131298882;
	public static final int tv_withdraw = 2131298883;
	public static final int tv_yesterday = 2131298884;
	public static final int tv_yesterday_num = 2131298885;
	public static final int tv_yesterday_txt = 2131298886;
	public static final int txt_back = 2131298887;
	public static final int ucrop = 2131298888;
	public static final int ucrop_frame = 2131298889;
	public static final int ucrop_photobox = 2131298890;
	public static final int un_know_wrap = 2131298891;
	public static final int unchecked = 2131298892;
	public static final int unfold_cl_left = 2131298893;
	public static final int unfold_cl_left_mask = 2131298894;
	public static final int unfold_cl_right = 2131298895;
	public static final int unfold_cl_right_mask = 2131298896;
	public static final int unfold_iv_desc = 2131298897;
	public static final int unfold_iv_top = 2131298898;
	public static final int unfold_left_line = 2131298899;
	public static final int unfold_ll_kefu = 2131298900;
	public static final int unfold_right_line = 2131298901;
	public static final int unfold_tv_enter = 2131298902;
	public static final int unfold_tv_left_label = 2131298903;
	public static final int unfold_tv_left_price = 2131298904;
	public static final int unfold_tv_left_price_unit = 2131298905;
	public static final int unfold_tv_right_label = 2131298906;
	public static final int unfold_tv_right_price = 2131298907;
	public static final int unfold_tv_right_price_unit = 2131298908;
	public static final int unfold_tv_tips_consume_rose = 2131298909;
	public static final int unfold_tv_title = 2131298910;
	public static final int unfold_view_divider_1 = 2131298911;
	public static final int unfold_view_top = 2131298912;
	public static final int uniform = 2131298913;
	public static final int unknown = 2131298914;
	public static final int unlabeled = 2131298915;
	public static final int unread_number_explosion = 2131298916;
	public static final int unread_number_tip = 2131298917;
	public static final int up = 2131298918;
	public static final int url_position = 2131298919;
	public static final int useLogo = 2131298920;
	public static final int userInfoView = 2131298921;
	public static final int user_age_gender = 2131298922;
	public static final int user_profile_title = 2131298923;
	public static final int user_profile_toggle = 2131298924;
	public static final int user_room_type = 2131298925;
	public static final int user_send_gift_view = 2131298926;
	public static final int user_wrap = 2131298927;
	public static final int utvBottomIconView = 2131298928;
	public static final int utvLeftIconView = 2131298929;
	public static final int utvRightIconView = 2131298930;
	public static final int utvTopIconView = 2131298931;
	public static final int v_all_bar = 2131298932;
	public static final int v_bar = 2131298933;
	public static final int v_choose = 2131298934;
	public static final int v_content = 2131298935;
	public static final int v_line = 2131298936;
	public static final int v_line_horizontal_1 = 2131298937;
	public static final int v_line_horizontal_2 = 2131298938;
	public static final int v_line_vertical_1 = 2131298939;
	public static final int v_point = 2131298940;
	public static final int v_record_list = 2131298941;
	public static final int v_share_wx = 2131298942;
	public static final int v_top = 2131298943;
	public static final int video = 2131298944;
	public static final int videoIcon = 2131298945;
	public static final int videoView = 2131298946;
	public static final int video_creator = 2131298947;
	public static final int video_group_view = 2131298948;
	public static final int video_icon = 2131298949;
	public static final int video_line = 2131298950;
	public static final int video_member = 2131298951;
	public static final int video_play_preview = 2131298952;
	public static final int video_player = 2131298953;
	public static final int video_view = 2131298954;
	public static final int view = 2131298955;
	public static final int viewBorder = 2131298956;
	public static final int viewClickMask = 2131298957;
	public static final int viewPager = 2131298958;
	public static final int viewPager_vip = 2131298959;
	public static final int view_add_click = 2131298960;
	public static final int view_allow_table = 2131298961;
	public static final int view_avatar = 2131298962;
	public static final int view_avatar_shadow_big = 2131298963;
	public static final int view_avatar_shadow_small = 2131298964;
	public static final int view_bank = 2131298965;
	public static final int view_bank_bottom = 2131298966;
	public static final int view_bear = 2131298967;
	public static final int view_bg = 2131298968;
	public static final int view_bg1 = 2131298969;
	public static final int view_bind_bottom_line = 2131298970;
	public static final int view_bind_enter_code_bottom_line = 2131298971;
	public static final int view_bind_line = 2131298972;
	public static final int view_blank = 2131298973;
	public static final int view_book = 2131298974;
	public static final int view_bottom = 2131298975;
	public static final int view_bottom_bg = 2131298976;
	public static final int view_bottom_black = 2131298977;
	public static final int view_bottom_blank = 2131298978;
	public static final int view_bottom_gradient = 2131298979;
	public static final int view_cancel = 2131298980;
	public static final int view_capture1 = 2131298981;
	public static final int view_capture2 = 2131298982;
	public static final int view_capture3 = 2131298983;
	public static final int view_capture4 = 2131298984;
	public static final int view_card_list_empty = 2131298985;
	public static final int view_center = 2131298986;
	public static final int view_certification_center = 2131298987;
	public static final int view_certification_tip = 2131298988;
	public static final int view_code_into = 2131298989;
	public static final int view_coordinator = 2131298990;
	public static final int view_count_tag = 2131298991;
	public static final int view_dating = 2131298992;
	public static final int view_divider = 2131298993;
	public static final int view_divider1 = 2131298994;
	public static final int view_divider2 = 2131298995;
	public static final int view_divider4 = 2131298996;
	public static final int view_dot = 2131298997;
	public static final int view_find_music = 2131298998;
	public static final int view_first_bg = 2131298999;
	public static final int view_follow = 2131299000;
	public static final int view_gap_view = 2131299001;
	public static final int view_gender_age_auth = 2131299002;
	public static final int view_gift = 2131299003;
	public static final int view_gift_diver = 2131299004;
	public static final int view_historyMsg = 2131299005;
	public static final int view_index_tag = 2131299006;
	public static final int view_info1 = 2131299007;
	public static final int view_info2 = 2131299008;
	public static final int view_line = 2131299009;
	public static final int view_line2 = 2131299010;
	public static final int view_line3 = 2131299011;
	public static final int view_line4 = 2131299012;
	public static final int view_line_bottom = 2131299013;
	public static final int view_line_center = 2131299014;
	public static final int view_loading = 2131299015;
	public static final int view_lottery = 2131299016;
	public static final int view_main_redPacket_search = 2131299017;
	public static final int view_mask = 2131299018;
	public static final int view_mic_anim_1 = 2131299019;
	public static final int view_mic_anim_2 = 2131299020;
	public static final int view_my_income = 2131299021;
	public static final int view_my_rank = 2131299022;
	public static final int view_name = 2131299023;
	public static final int view_offset_helper = 2131299024;
	public static final int view_overlay = 2131299025;
	public static final int view_pager = 2131299026;
	public static final int view_pager2 = 2131299027;
	public static final int view_pager_2 = 2131299028;
	public static final int view_pager_image = 2131299029;
	public static final int view_partner = 2131299030;
	public static final int view_partner_group = 2131299031;
	public static final int view_pay_way_wechat = 2131299032;
	public static final int view_pay_way_zfb = 2131299033;
	public static final int view_photo_guide = 2131299034;
	public static final int view_posted = 2131299035;
	public static final int view_progress = 2131299036;
	public static final int view_publish_progress = 2131299037;
	public static final int view_real_information_line = 2131299038;
	public static final int view_real_name_line = 2131299039;
	public static final int view_red_bag_bg = 2131299040;
	public static final int view_red_dot = 2131299041;
	public static final int view_register_bottom_line = 2131299042;
	public static final int view_register_line = 2131299043;
	public static final int view_room_list = 2131299044;
	public static final int view_second_bg = 2131299045;
	public static final int view_separator = 2131299046;
	public static final int view_shadow = 2131299047;
	public static final int view_shadow_bottom = 2131299048;
	public static final int view_shadow_top = 2131299049;
	public static final int view_slide_bar = 2131299050;
	public static final int view_small_header_switch_tab = 2131299051;
	public static final int view_small_header_switch_tab_vip = 2131299052;
	public static final int view_table = 2131299053;
	public static final int view_tag = 2131299054;
	public static final int view_tag1 = 2131299055;
	public static final int view_tag2 = 2131299056;
	public static final int view_tag3 = 2131299057;
	public static final int view_tag4 = 2131299058;
	public static final int view_top = 2131299059;
	public static final int view_top_bg = 2131299060;
	public static final int view_tree_lifecycle_owner = 2131299061;
	public static final int view_tree_saved_state_registry_owner = 2131299062;
	public static final int view_tree_view_model_store_owner = 2131299063;
	public static final int view_user_info = 2131299064;
	public static final int view_video_player = 2131299065;
	public static final int viewfinderView = 2131299066;
	public static final int viewpager = 2131299067;
	public static final int visible = 2131299068;
	public static final int visible_removing_fragment_view_tag = 2131299069;
	public static final int visitor_group = 2131299070;
	public static final int voice_seekbar = 2131299071;
	public static final int voice_trans_layout = 2131299072;
	public static final int voice_trans_text = 2131299073;
	public static final int vp_action = 2131299074;
	public static final int vp_gift_list = 2131299075;
	public static final int vp_indicator = 2131299076;
	public static final int watch_image_view = 2131299077;
	public static final int watch_picture_activity_layout = 2131299078;
	public static final int wave_view = 2131299079;
	public static final int wealthLevel_view = 2131299080;
	public static final int webView_match = 2131299081;
	public static final int web_lottery = 2131299082;
	public static final int web_parent_layout_id = 2131299083;
	public static final int web_view = 2131299084;
	public static final int wide = 2131299085;
	public static final int widget_video_view_cover = 2131299086;
	public static final int widget_video_view_full = 2131299087;
	public static final int widget_video_view_icon = 2131299088;
	public static final int widget_video_view_indicator = 2131299089;
	public static final int widget_video_view_mask = 2131299090;
	public static final int widget_video_view_pause = 2131299091;
	public static final int widget_video_view_texture = 2131299092;
	public static final int widget_video_view_time = 2131299093;
	public static final int width = 2131299094;
	public static final int wine1 = 2131299095;
	public static final int wine2 = 2131299096;
	public static final int wine3 = 2131299097;
	public static final int wine4 = 2131299098;
	public static final int wine5 = 2131299099;
	public static final int wine6 = 2131299100;
	public static final int wine_bg = 2131299101;
	public static final int wine_empty_view = 2131299102;
	public static final int wine_table_view = 2131299103;
	public static final int withText = 2131299104;
	public static final int withinBounds = 2131299105;
	public static final int wrap = 2131299106;
	public static final int wrap_content = 2131299107;
	public static final int wrap_reverse = 2131299108;
	public static final int wrapper_controls = 2131299109;
	public static final int wrapper_reset_rotate = 2131299110;
	public static final int wrapper_rotate_by_angle = 2131299111;
	public static final int wrapper_states = 2131299112;
	public static final int year = 2131299113;
	/**
	 * The last and highest value. 2131299114 is 0x7f090b2a, which is 2858 above ALT's 0x7f090000.
	 */
	public static final int zero_corner_chip = 2131299114;

  // View id constants; the values are the generated resource ids.


  static {
    // Runs once, when ViewIds is initialized, for example on the first read of one of these blank
    // fields. Java requires each blank final to be assigned exactly once here; a missing or second
    // assignment is a compile error. No assignment reads another field, so their order does not
    // change any result.
    actionView = 2131296318;
    action_delete = 2131296330;
    action_hello = 2131296332;
    action_like = 2131296334;
    action_super_like = 2131296341;
    activity_banner_back_ll = 2131296348;
    actualIncomeView = 2131296355;
    al_group_member = 2131296362;
    app_bar = 2131296377;
    area_code_tv = 2131296380;
    audio_record_view = 2131296385;
    avatar_fl = 2131296394;
    avatar_group_info = 2131296395;
    avatar_rank_1 = 2131296399;
    avatar_rank_2 = 2131296400;
    avatar_rank_3 = 2131296401;
    avatar_view = 2131296402;
    balance_not_enough_view = 2131296406;
    banner_text = 2131296407;
    banner_view = 2131296408;
    bcl_group_info = 2131296415;
    bcl_open_ktv_music = 2131296416;
    bg_color = 2131296424;
    bg_view = 2131296426;
    bl_content = 2131296430;
    blur_video_view = 2131296435;
    bottomActionView = 2131296437;
    bottom_bar = 2131296439;
    btnOk = 2131296451;
    btn_ok = 2131296463;
    btn_submit = 2131296465;
    btn_submit_apply = 2131296466;
    btv_chat_ding = 2131296468;
    btv_chat_ding_tip = 2131296469;
    btv_salutatory = 2131296471;
    btv_to_edit_info = 2131296472;
    btv_try_again = 2131296473;
    button = 2131296474;
    buttonMoreFuntionInText = 2131296476;
    buttonSendMessage = 2131296478;
    button_hang_up = 2131296483;
    button_interior_chat = 2131296484;
    button_more = 2131296485;
    button_red_bag = 2131296486;
    button_select_image = 2131296487;
    cabinetView = 2131296490;
    cancel_out_view = 2131296499;
    cancel_view = 2131296500;
    captcha_get_tv = 2131296501;
    cardStatusView = 2131296503;
    card_1 = 2131296504;
    card_2 = 2131296505;
    card_3 = 2131296506;
    card_4 = 2131296507;
    card_5 = 2131296508;
    card_6 = 2131296509;
    card_photo_view = 2131296510;
    card_status_view = 2131296511;
    cb_agreement = 2131296515;
    cb_ear = 2131296517;
    cb_original = 2131296521;
    chatBottomActionView = 2131296527;
    chat_dating_message = 2131296528;
    chat_title_view = 2131296529;
    chatroom_view_audience = 2131296530;
    circle_avatar = 2131296545;
    cl_action_video_dating = 2131296549;
    cl_apply_bottom = 2131296550;
    cl_auth_bind_phone = 2131296552;
    cl_auth_other_platform_fan = 2131296553;
    cl_auth_real_avatar = 2131296554;
    cl_bottom = 2131296557;
    cl_content = 2131296559;
    cl_dice = 2131296560;
    cl_gift_box = 2131296564;
    cl_group_info = 2131296566;
    cl_live_start = 2131296568;
    cl_message_notice = 2131296570;
    cl_post = 2131296572;
    cl_preview = 2131296573;
    cl_pursuer = 2131296575;
    cl_real_unauth_tip = 2131296576;
    cl_red_bag_content = 2131296577;
    cl_root_view = 2131296579;
    cl_select_member = 2131296581;
    cl_share_photo = 2131296582;
    cl_sister_mine = 2131296583;
    cl_submit_auth = 2131296584;
    cl_title = 2131296586;
    cl_top = 2131296587;
    cl_user_info = 2131296590;
    cl_video = 2131296591;
    cl_wine = 2131296593;
    collapsing_layout = 2131296599;
    common_webView = 2131296612;
    con_alipay = 2131296614;
    con_avatar = 2131296615;
    con_birth = 2131296616;
    con_gender = 2131296620;
    con_height = 2131296621;
    con_hometown = 2131296622;
    con_listen_music_view = 2131296626;
    con_nickname = 2131296627;
    con_rose = 2131296632;
    con_top = 2131296635;
    con_view = 2131296637;
    con_weight = 2131296638;
    con_weixin = 2131296639;
    count_recycler_view = 2131296670;
    count_selector = 2131296671;
    detail_gift_list = 2131296699;
    dice1 = 2131296703;
    dice2 = 2131296704;
    dice3 = 2131296705;
    dice4 = 2131296706;
    dice5 = 2131296707;
    dice6 = 2131296708;
    ding_recycler_view = 2131296710;
    duration = 2131296731;
    earnView = 2131296732;
    editTextMessage = 2131296750;
    edit_add_person = 2131296751;
    edit_hello = 2131296753;
    edit_nickname = 2131296754;
    edit_reason = 2131296756;
    edit_reason_content = 2131296757;
    edit_red_bag_content = 2131296758;
    edit_red_bag_counts = 2131296759;
    edit_rose_counts = 2131296761;
    edit_school = 2131296762;
    emoji_button = 2131296771;
    emoticon_picker_view = 2131296772;
    et_account = 2131296784;
    et_bind_enter_code = 2131296785;
    et_bind_phone = 2131296786;
    et_check_code = 2131296787;
    et_content = 2131296788;
    et_input = 2131296789;
    et_money = 2131296790;
    et_name = 2131296791;
    et_problem = 2131296792;
    et_real_information = 2131296793;
    et_real_name = 2131296794;
    et_register_phone = 2131296795;
    et_salutatory = 2131296796;
    et_settle_in_platform = 2131296797;
    et_submit_my_weixin = 2131296798;
    et_verify = 2131296799;
    fl_chat_ding = 2131296819;
    fl_container = 2131296820;
    fl_drink_wine = 2131296823;
    fl_ktv = 2131296825;
    fl_talk = 2131296826;
    float_toggle_table = 2131296835;
    fragment_container = 2131296844;
    girls_invite_view = 2131296852;
    ground_content = 2131296861;
    group_card_second = 2131296864;
    group_chat_title = 2131296865;
    group_error = 2131296867;
    group_loading = 2131296868;
    group_message_view = 2131296869;
    group_my_rank = 2131296870;
    group_opened_views = 2131296872;
    group_pag = 2131296873;
    group_posted = 2131296874;
    group_shadow = 2131296876;
    group_single = 2131296877;
    group_tip_edit_info = 2131296878;
    group_video_dating = 2131296879;
    has_red_bucket = 2131296886;
    hello_empty_view = 2131296891;
    hello_list = 2131296892;
    hello_text_ll = 2131296893;
    historyMsg = 2131296897;
    ic_close_messageListView1 = 2131296904;
    indicator_container = 2131296947;
    interior_group_message_view = 2131296950;
    item_beer = 2131296960;
    item_recharge = 2131296969;
    item_vip = 2131296979;
    iv_action_change_camera = 2131296988;
    iv_action_change_mic = 2131296989;
    iv_action_change_video = 2131296990;
    iv_add_back_img = 2131296993;
    iv_add_capture = 2131296994;
    iv_add_front_img = 2131296995;
    iv_add_hand_img = 2131296996;
    iv_add_icon = 2131296997;
    iv_arab_confirm = 2131297003;
    iv_arrow = 2131297005;
    iv_auth_icon_real_avatar = 2131297018;
    iv_auth_index = 2131297019;
    iv_auth_next_real_avatar = 2131297021;
    iv_auth_pass_bind_phone = 2131297023;
    iv_auth_photo = 2131297024;
    iv_avatar = 2131297026;
    iv_avatar_1 = 2131297027;
    iv_avatar_2 = 2131297028;
    iv_avatar_3 = 2131297029;
    iv_avatar_bg = 2131297030;
    iv_back = 2131297037;
    iv_back_add = 2131297038;
    iv_back_clear = 2131297039;
    iv_back_pursuit = 2131297041;
    iv_background = 2131297043;
    iv_bad = 2131297046;
    iv_banner_back = 2131297047;
    iv_banner_left = 2131297048;
    iv_banner_right = 2131297049;
    iv_bg = 2131297052;
    iv_book_table = 2131297055;
    iv_buy_wine = 2131297057;
    iv_camera = 2131297060;
    iv_cancel = 2131297062;
    iv_capture = 2131297063;
    iv_car = 2131297064;
    iv_check = 2131297067;
    iv_check_alipay = 2131297068;
    iv_check_mic = 2131297069;
    iv_check_rose = 2131297070;
    iv_check_weixin = 2131297071;
    iv_chinese_confirm = 2131297073;
    iv_circle = 2131297075;
    iv_clear = 2131297076;
    iv_clear_account = 2131297077;
    iv_clear_name = 2131297078;
    iv_close = 2131297080;
    iv_close_live = 2131297082;
    iv_close_page = 2131297084;
    iv_close_pop = 2131297085;
    iv_close_red_bag = 2131297086;
    iv_close_room = 2131297087;
    iv_close_silk_bag = 2131297088;
    iv_close_video = 2131297089;
    iv_close_web_lottery = 2131297090;
    iv_cover = 2131297095;
    iv_create_sister = 2131297097;
    iv_decoration = 2131297098;
    iv_delete_capture = 2131297100;
    iv_delete_video = 2131297102;
    iv_dice_box = 2131297104;
    iv_dice_close = 2131297105;
    iv_dice_fifth = 2131297106;
    iv_dice_first = 2131297107;
    iv_dice_fourth = 2131297108;
    iv_dice_second = 2131297109;
    iv_dice_set = 2131297110;
    iv_dice_sixth = 2131297111;
    iv_dice_third = 2131297112;
    iv_download = 2131297115;
    iv_drink_a_bottle = 2131297116;
    iv_drink_a_half = 2131297117;
    iv_edit = 2131297118;
    iv_edit_data = 2131297119;
    iv_empty = 2131297121;
    iv_english_confirm = 2131297124;
    iv_exit = 2131297125;
    iv_find = 2131297129;
    iv_french = 2131297133;
    iv_friend = 2131297134;
    iv_front = 2131297135;
    iv_front_clear = 2131297136;
    iv_gift_icon = 2131297142;
    iv_gift_image = 2131297143;
    iv_girl_avatar1 = 2131297146;
    iv_girl_avatar2 = 2131297147;
    iv_group_avatar = 2131297149;
    iv_group_info_arrow = 2131297151;
    iv_group_mute = 2131297152;
    iv_hand = 2131297154;
    iv_hand_clear = 2131297155;
    iv_hello_text = 2131297162;
    iv_help = 2131297163;
    iv_hor_divider = 2131297164;
    iv_image = 2131297172;
    iv_invite = 2131297174;
    iv_japanese = 2131297176;
    iv_jiu = 2131297177;
    iv_just_so_so = 2131297178;
    iv_list = 2131297186;
    iv_live_avatar = 2131297187;
    iv_live_ing = 2131297188;
    iv_loading = 2131297190;
    iv_login_entry_by_facebook = 2131297193;
    iv_login_entry_by_google = 2131297194;
    iv_login_entry_by_phone = 2131297195;
    iv_mask_bg = 2131297202;
    iv_member_avatar = 2131297205;
    iv_member_icon = 2131297206;
    iv_mic = 2131297208;
    iv_mini = 2131297211;
    iv_more = 2131297214;
    iv_music = 2131297215;
    iv_my_avatar = 2131297216;
    iv_new_message = 2131297219;
    iv_next = 2131297220;
    iv_nice = 2131297221;
    iv_offline = 2131297224;
    iv_ok = 2131297225;
    iv_open = 2131297226;
    iv_open_line = 2131297227;
    iv_order_music = 2131297228;
    iv_pay_way_is_choose = 2131297229;
    iv_play = 2131297233;
    iv_play_video = 2131297234;
    iv_pop_close = 2131297235;
    iv_private = 2131297237;
    iv_pursuer = 2131297238;
    iv_qr_code = 2131297242;
    iv_rank_1_avatar = 2131297243;
    iv_record_btn = 2131297248;
    iv_record_cancel = 2131297249;
    iv_red_packet = 2131297254;
    iv_red_packet_hint = 2131297255;
    iv_register_back = 2131297257;
    iv_remove_live_blur = 2131297259;
    iv_report = 2131297260;
    iv_report_room = 2131297262;
    iv_restart = 2131297263;
    iv_rock = 2131297269;
    iv_save = 2131297278;
    iv_search = 2131297279;
    iv_send_gift = 2131297286;
    iv_share_photo = 2131297288;
    iv_share_room = 2131297289;
    iv_share_user_home = 2131297290;
    iv_shield = 2131297291;
    iv_silk_bag = 2131297293;
    iv_small_avatar = 2131297296;
    iv_song_cover = 2131297297;
    iv_sound = 2131297298;
    iv_spell_table = 2131297299;
    iv_task_top_close = 2131297306;
    iv_tip_close = 2131297309;
    iv_title_avatar = 2131297312;
    iv_title_background = 2131297313;
    iv_title_background_sister = 2131297314;
    iv_title_pursuit = 2131297315;
    iv_update_close = 2131297318;
    iv_video = 2131297322;
    iv_weixin_avatar = 2131297326;
    iv_wine_new = 2131297327;
    iv_wine_old = 2131297328;
    ktv_music_view = 2131297332;
    ktv_view = 2131297333;
    layout_container = 2131297346;
    layout_messageListView1 = 2131297351;
    layout_remove_live_blur_countdown = 2131297355;
    layout_skeleton = 2131297360;
    left_pag_view = 2131297367;
    line_my_group = 2131297376;
    line_record = 2131297377;
    line_ver = 2131297381;
    listen_music_view = 2131297393;
    ll_action = 2131297396;
    ll_agreement = 2131297397;
    ll_arab = 2131297398;
    ll_back = 2131297399;
    ll_banner_left = 2131297401;
    ll_banner_right = 2131297402;
    ll_bg = 2131297404;
    ll_bind_country = 2131297405;
    ll_bottom = 2131297406;
    ll_bottom_action = 2131297407;
    ll_btn = 2131297408;
    ll_chat = 2131297412;
    ll_check_tip = 2131297413;
    ll_chinese = 2131297414;
    ll_close = 2131297417;
    ll_content = 2131297418;
    ll_english = 2131297419;
    ll_fans = 2131297420;
    ll_follow = 2131297422;
    ll_group_select_member = 2131297424;
    ll_guide = 2131297425;
    ll_money = 2131297431;
    ll_more = 2131297432;
    ll_ok_btn = 2131297434;
    ll_real_unauth_tip_apply = 2131297438;
    ll_record_loading = 2131297439;
    ll_register_country = 2131297441;
    ll_root_content = 2131297443;
    ll_rose_man = 2131297445;
    ll_task_top = 2131297448;
    ll_tip_bubble = 2131297450;
    ll_view_ad = 2131297455;
    ll_voice = 2131297456;
    ll_volume_parent = 2131297457;
    ll_wine = 2131297458;
    login_private_tip = 2131297468;
    lyrics_view = 2131297470;
    mIvPlayError = 2131297471;
    mIvReplay = 2131297472;
    mPlayBtn = 2131297473;
    mPlayerView = 2131297474;
    mTouchView = 2131297475;
    magic_indicator = 2131297476;
    member_recycler_view = 2131297511;
    messageActivityBottomLayout = 2131297519;
    messageListView = 2131297521;
    messageListView1 = 2131297522;
    message_activity_list_view_container = 2131297524;
    message_list = 2131297559;
    message_view_pager = 2131297560;
    mi_gift_name = 2131297562;
    music_float_view = 2131297610;
    music_player_view = 2131297611;
    nobleView = 2131297625;
    normal_group = 2131297628;
    notification_toggle_table = 2131297634;
    num_view = 2131297637;
    out_side_view = 2131297649;
    pag_decoration = 2131297657;
    pag_decoration_view = 2131297658;
    pag_dice = 2131297659;
    pag_gift = 2131297660;
    pag_h5 = 2131297661;
    pag_loading = 2131297662;
    pag_lottery = 2131297663;
    pag_mic = 2131297664;
    pag_online_status = 2131297665;
    pag_post = 2131297668;
    pag_red_packet = 2131297669;
    pag_super_like = 2131297670;
    pag_view = 2131297671;
    partnerView = 2131297680;
    photo_progress_bar = 2131297688;
    play_start = 2131297715;
    post_dynamic = 2131297725;
    prepare_view = 2131297726;
    progress_accompany = 2131297731;
    progress_bar = 2131297732;
    progress_music = 2131297736;
    progress_voice = 2131297737;
    pursuerView = 2131297738;
    radioGroup = 2131297757;
    rank_1_group = 2131297758;
    rank_2_group = 2131297759;
    rank_3_group = 2131297760;
    rank_group = 2131297761;
    rank_recycler_view = 2131297762;
    record_details = 2131297767;
    recycle_red_bag_member = 2131297774;
    recyclerView = 2131297775;
    recycler_apply = 2131297776;
    recycler_live = 2131297777;
    recycler_task = 2131297779;
    recycler_view = 2131297780;
    recyle_pursuit_list = 2131297781;
    red_packet = 2131297782;
    refresh_layout = 2131297783;
    right_pag_view = 2131297794;
    rl_banner = 2131297804;
    rl_live_auth = 2131297808;
    rl_title = 2131297811;
    rootView = 2131297817;
    root_container = 2131297819;
    root_view = 2131297820;
    rv_all_decoration = 2131297830;
    rv_audience = 2131297831;
    rv_auth_list = 2131297832;
    rv_avatar = 2131297833;
    rv_avatar_list = 2131297834;
    rv_billboard = 2131297836;
    rv_category = 2131297837;
    rv_charge_record = 2131297838;
    rv_comment = 2131297841;
    rv_count = 2131297842;
    rv_country = 2131297843;
    rv_diary_view = 2131297844;
    rv_dynamic = 2131297845;
    rv_earn = 2131297846;
    rv_effect = 2131297847;
    rv_fans_follow = 2131297849;
    rv_feedback = 2131297850;
    rv_first_list = 2131297852;
    rv_gift_content = 2131297854;
    rv_gift_list = 2131297856;
    rv_gift_window = 2131297857;
    rv_girls = 2131297858;
    rv_identification = 2131297859;
    rv_image = 2131297860;
    rv_images = 2131297861;
    rv_list = 2131297863;
    rv_member = 2131297865;
    rv_member_list = 2131297866;
    rv_message = 2131297867;
    rv_money = 2131297868;
    rv_music_list = 2131297870;
    rv_my_decoration = 2131297871;
    rv_myself_menu = 2131297872;
    rv_notice_list = 2131297873;
    rv_partner_list = 2131297876;
    rv_photo = 2131297877;
    rv_price = 2131297878;
    rv_pursuer = 2131297879;
    rv_qa = 2131297880;
    rv_reason = 2131297882;
    rv_record = 2131297883;
    rv_report_image = 2131297885;
    rv_report_reason = 2131297886;
    rv_rose_setting = 2131297889;
    rv_school = 2131297890;
    rv_search_result = 2131297891;
    rv_second_list = 2131297892;
    rv_select_member_list = 2131297893;
    rv_selected_list = 2131297894;
    rv_selector_list = 2131297895;
    rv_share = 2131297897;
    rv_share_person = 2131297900;
    rv_share_way = 2131297901;
    rv_sister_list = 2131297902;
    rv_smart_refresh = 2131297903;
    rv_song_list = 2131297904;
    rv_table_user_list = 2131297905;
    rv_tag = 2131297906;
    rv_third_list = 2131297907;
    rv_user_list = 2131297909;
    rv_vip_option = 2131297910;
    search_head_view = 2131297941;
    search_id = 2131297942;
    search_username = 2131297946;
    seek_bar_progress = 2131297952;
    seekbar = 2131297953;
    select_music_view = 2131297956;
    sendAnimView = 2131297959;
    send_gift_blank = 2131297961;
    send_gift_view = 2131297962;
    send_wine_view = 2131297963;
    sg_send_gift = 2131297967;
    smart_refresh_layout = 2131297980;
    spell_table_ll = 2131297993;
    stackBottomActionView = 2131298003;
    stackCardLayout = 2131298005;
    status_image = 2131298017;
    svgEnterAnim = 2131298025;
    svg_gift = 2131298026;
    svg_gift_friend = 2131298027;
    svg_image = 2131298028;
    tab_layout = 2131298036;
    tab_top = 2131298037;
    tag_view = 2131298054;
    textMessageLayout = 2131298100;
    title_bar = 2131298133;
    title_bar_bg = 2131298134;
    title_layout = 2131298137;
    title_layout_catalog = 2131298138;
    title_view = 2131298142;
    toggle_table = 2131298145;
    tone_tuning_view = 2131298146;
    top_view = 2131298155;
    tv_account = 2131298179;
    tv_action = 2131298181;
    tv_ad_into = 2131298183;
    tv_add_weixin = 2131298187;
    tv_age = 2131298190;
    tv_agree = 2131298191;
    tv_agreement = 2131298193;
    tv_agreement_tip = 2131298194;
    tv_aliPay = 2131298196;
    tv_all = 2131298198;
    tv_all_decoration = 2131298199;
    tv_all_reply = 2131298200;
    tv_allow = 2131298201;
    tv_answer = 2131298204;
    tv_apply = 2131298205;
    tv_audience_count = 2131298213;
    tv_auth_tip_real_avatar = 2131298224;
    tv_avatar = 2131298227;
    tv_banner_right = 2131298235;
    tv_banner_title = 2131298236;
    tv_banner_tittle = 2131298237;
    tv_beer_count = 2131298239;
    tv_bind_get_code = 2131298240;
    tv_birth = 2131298241;
    tv_book_table_value = 2131298245;
    tv_bottom = 2131298247;
    tv_button = 2131298248;
    tv_buy_wine = 2131298249;
    tv_call = 2131298251;
    tv_cancel = 2131298252;
    tv_cancel_btn = 2131298253;
    tv_card_list_empty = 2131298254;
    tv_category = 2131298256;
    tv_check_mic = 2131298261;
    tv_check_notice = 2131298263;
    tv_choose = 2131298265;
    tv_choose_song = 2131298268;
    tv_circle = 2131298269;
    tv_close = 2131298271;
    tv_close_auto_call = 2131298272;
    tv_close_room = 2131298273;
    tv_coin = 2131298274;
    tv_coin_balance = 2131298275;
    tv_comment = 2131298276;
    tv_comment_input = 2131298278;
    tv_complete = 2131298280;
    tv_confirm = 2131298281;
    tv_content = 2131298283;
    tv_content_count = 2131298287;
    tv_copy = 2131298289;
    tv_count = 2131298290;
    tv_create_friend = 2131298292;
    tv_create_quick = 2131298293;
    tv_current = 2131298294;
    tv_days = 2131298304;
    tv_delete = 2131298308;
    tv_delete_chat = 2131298309;
    tv_desc = 2131298312;
    tv_describe = 2131298313;
    tv_dice_btn = 2131298316;
    tv_ding_msg_count = 2131298317;
    tv_disagree = 2131298318;
    tv_dot = 2131298323;
    tv_drink_wine = 2131298324;
    tv_duration = 2131298325;
    tv_dynamic = 2131298326;
    tv_dynamic_empty = 2131298327;
    tv_dynamic_title = 2131298328;
    tv_edit = 2131298331;
    tv_edit_avatar = 2131298332;
    tv_edit_counts = 2131298333;
    tv_emoji = 2131298337;
    tv_empty = 2131298338;
    tv_enter = 2131298343;
    tv_enter_code_get_code = 2131298344;
    tv_error = 2131298346;
    tv_expiration_time = 2131298347;
    tv_explain = 2131298348;
    tv_fans = 2131298349;
    tv_female = 2131298350;
    tv_finish = 2131298353;
    tv_first_tip = 2131298357;
    tv_follow = 2131298361;
    tv_follow_btn = 2131298362;
    tv_follow_dynamic = 2131298363;
    tv_france = 2131298365;
    tv_free_countdown = 2131298367;
    tv_free_tip = 2131298368;
    tv_friend = 2131298369;
    tv_friend_declare = 2131298370;
    tv_gender = 2131298373;
    tv_gender_female = 2131298375;
    tv_gender_male = 2131298376;
    tv_get_code = 2131298377;
    tv_get_verify = 2131298378;
    tv_gift_content = 2131298381;
    tv_gift_lable = 2131298383;
    tv_gift_name = 2131298384;
    tv_gift_rose = 2131298386;
    tv_gift_rose_count = 2131298387;
    tv_gift_value = 2131298388;
    tv_girl_content = 2131298389;
    tv_girl_friend_num = 2131298391;
    tv_go2_auth_real = 2131298393;
    tv_go_to_detail = 2131298396;
    tv_go_weixin = 2131298397;
    tv_group_add = 2131298399;
    tv_group_avatar = 2131298400;
    tv_group_avatar_arrow = 2131298401;
    tv_group_exit = 2131298403;
    tv_group_manager = 2131298405;
    tv_group_manager_state = 2131298406;
    tv_group_name = 2131298408;
    tv_group_name_value = 2131298409;
    tv_group_notice = 2131298410;
    tv_group_notice_content = 2131298411;
    tv_group_notice_value = 2131298413;
    tv_had_open_camera = 2131298415;
    tv_had_open_mic = 2131298416;
    tv_had_rock = 2131298417;
    tv_height = 2131298422;
    tv_height_value = 2131298423;
    tv_hello_text = 2131298425;
    tv_hello_tip = 2131298427;
    tv_history = 2131298429;
    tv_history_msg = 2131298430;
    tv_home = 2131298432;
    tv_hometown = 2131298433;
    tv_image_count = 2131298438;
    tv_income = 2131298440;
    tv_information = 2131298443;
    tv_input = 2131298444;
    tv_input_num = 2131298445;
    tv_instructions = 2131298446;
    tv_invite = 2131298447;
    tv_invite_countdown = 2131298448;
    tv_japanese = 2131298452;
    tv_join = 2131298453;
    tv_jump = 2131298454;
    tv_kick_out = 2131298456;
    tv_know = 2131298457;
    tv_language = 2131298460;
    tv_left = 2131298462;
    tv_left_action = 2131298463;
    tv_live_desc = 2131298468;
    tv_live_info = 2131298469;
    tv_live_name = 2131298470;
    tv_loading = 2131298472;
    tv_loading_content = 2131298473;
    tv_local_version = 2131298475;
    tv_location = 2131298476;
    tv_login_entry_by_phone = 2131298477;
    tv_login_exit = 2131298478;
    tv_main = 2131298482;
    tv_make_friend = 2131298484;
    tv_male = 2131298486;
    tv_max_count = 2131298488;
    tv_member_name = 2131298493;
    tv_member_nickname = 2131298494;
    tv_member_num = 2131298495;
    tv_message = 2131298496;
    tv_message_status = 2131298499;
    tv_mic = 2131298500;
    tv_mobile = 2131298506;
    tv_money = 2131298507;
    tv_money_num = 2131298508;
    tv_money_unit = 2131298510;
    tv_more = 2131298511;
    tv_more_count = 2131298512;
    tv_music = 2131298515;
    tv_mute = 2131298519;
    tv_my_decoration = 2131298523;
    tv_my_name = 2131298524;
    tv_my_rank = 2131298525;
    tv_my_rank_number = 2131298526;
    tv_name = 2131298528;
    tv_next = 2131298533;
    tv_nick_name = 2131298536;
    tv_nickname = 2131298537;
    tv_nickname_top = 2131298538;
    tv_noble_alert_close = 2131298544;
    tv_noble_alert_go = 2131298545;
    tv_not_interested = 2131298546;
    tv_notice_singer = 2131298549;
    tv_notice_song = 2131298550;
    tv_num = 2131298554;
    tv_off_ring = 2131298557;
    tv_ok = 2131298559;
    tv_open = 2131298566;
    tv_open_auto_call = 2131298567;
    tv_open_camera = 2131298568;
    tv_open_float = 2131298569;
    tv_open_mic = 2131298570;
    tv_open_notice = 2131298571;
    tv_open_vip = 2131298572;
    tv_other_count = 2131298574;
    tv_other_money = 2131298576;
    tv_pay = 2131298578;
    tv_pay_way = 2131298580;
    tv_picture = 2131298582;
    tv_post = 2131298587;
    tv_post_feedback = 2131298588;
    tv_posted = 2131298590;
    tv_praise = 2131298591;
    tv_press_speak_tip = 2131298592;
    tv_price = 2131298593;
    tv_privacy_clause = 2131298594;
    tv_privacy_partner = 2131298595;
    tv_private = 2131298596;
    tv_publish = 2131298602;
    tv_publish_hint = 2131298603;
    tv_publish_tip = 2131298604;
    tv_pursuer = 2131298605;
    tv_pursuit_her = 2131298607;
    tv_question = 2131298609;
    tv_rank = 2131298610;
    tv_rank_1_name = 2131298611;
    tv_rank_1_value = 2131298612;
    tv_rank_2_name = 2131298613;
    tv_rank_2_value = 2131298614;
    tv_rank_3_name = 2131298615;
    tv_rank_3_value = 2131298616;
    tv_rank_score = 2131298618;
    tv_receive = 2131298621;
    tv_recharge = 2131298622;
    // The last blank field to be assigned, 2131298635. tv_red_bag_desc's declaration relies on
    // this line for its value.
    tv_red_bag_desc = 2131298635;
  }

  /**
   * A private constructor stops other classes from creating instances. Together with the final
   * class, ViewIds stays a holder of static values only.
   */
  private ViewIds() {}
}
