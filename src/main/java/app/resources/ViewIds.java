package app.resources;

// View resource id constants.
public final class ViewIds {
  /**
   * Each initialised constant is a compile-time constant expression, so javac copies its value
   * into every class that reads it. Changing a value here has no effect on already-compiled
   * callers until they are rebuilt too. The same property lets these names serve as case labels in
   * a switch on an int id.
   */
  public static final int ALT = 2131296256;

  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * In character-code order, Backward sorts after BOTTOM_START and so gets the next value,
   * 2131296259. The second letters compare as 'O' (79) before 'a' (97). Ignoring case would give
   * the opposite order.
   */
  public static final int Backward = 2131296259;

  /**
   * The four BaseQuickAdapter_* ids take 2131296260 to 2131296263, ordered by their suffixes:
   * databinding, dragging, swiping, viewholder.
   */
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
   * This is the first lowercase name. It takes 2131296282 right after Translate (2131296281), the
   * last capitalised one.
   */
  public static final int a_back_img_out = 2131296282;

  public static final int accelerate = 2131296283;

  public static final int accessibility_action_clickable_span = 2131296284;

  /**
   * The numbered accessibility_custom_action_* names are sorted as text, not as numbers. After _1
   * (2131296286) come _10 through _19 (2131296287–2131296296). Only then comes _2. So an id cannot
   * be found by adding the suffix to the _0 value.
   */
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

  /**
   * _2 is 2131296297, eleven above _1, because the ten names _10.._19 sort between them. With
   * arithmetic on the suffix, _0 + 2 would give 2131296287, which is _10.
   */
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

  /**
   * _3 (2131296308) likewise sits after _29, and _30/_31 follow it before _4 (2131296311). The
   * last one, _9, is 2131296316.
   */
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

  public static final int action_delete;

  public static final int action_divider = 2131296331;

  public static final int action_hello;

  public static final int action_image = 2131296333;

  public static final int action_like;

  public static final int action_menu_divider = 2131296335;

  public static final int action_menu_presenter = 2131296336;

  public static final int action_mode_bar = 2131296337;

  public static final int action_mode_bar_stub = 2131296338;

  public static final int action_mode_close_button = 2131296339;

  public static final int action_search = 2131296340;

  public static final int action_super_like;

  public static final int action_text = 2131296342;

  public static final int actionbar_menu = 2131296343;

  public static final int actions = 2131296344;

  public static final int actionsLayout = 2131296345;

  public static final int actions_page_indicator = 2131296346;

  public static final int activity_banner_back_iv = 2131296347;

  public static final int activity_banner_back_ll;

  public static final int activity_banner_left_tv = 2131296349;

  public static final int activity_banner_ll = 2131296350;

  public static final int activity_banner_title_tv = 2131296351;

  public static final int activity_chooser_view_content = 2131296352;

  public static final int activity_loading_web_pb = 2131296353;

  public static final int activity_wv = 2131296354;

  public static final int actualIncomeView;

  public static final int add = 2131296356;

  public static final int adjustResolution = 2131296357;

  public static final int adjust_height = 2131296358;

  public static final int adjust_width = 2131296359;

  public static final int age_view = 2131296360;

  public static final int agentweb_webview_id = 2131296361;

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

  public static final int app_bar;

  public static final int app_bar_layout = 2131296378;

  public static final int arcView = 2131296379;

  public static final int area_code_tv;

  public static final int asConfigured = 2131296381;

  public static final int async = 2131296382;

  public static final int audioRecord = 2131296383;

  public static final int audioTextSwitchLayout = 2131296384;

  public static final int audio_record_view;

  public static final int author_name = 2131296386;

  public static final int auto = 2131296387;

  public static final int autoComplete = 2131296388;

  public static final int autoCompleteToEnd = 2131296389;

  public static final int autoCompleteToStart = 2131296390;

  public static final int auto_focus = 2131296391;

  public static final int automatic = 2131296392;

  public static final int avatar = 2131296393;

  public static final int avatar_fl;

  public static final int avatar_group_info;

  public static final int avatar_list = 2131296396;

  public static final int avatar_my = 2131296397;

  public static final int avatar_other = 2131296398;

  public static final int avatar_rank_1;

  public static final int avatar_rank_2;

  public static final int avatar_rank_3;

  public static final int avatar_view;

  public static final int back = 2131296403;

  public static final int back_img_in = 2131296404;

  public static final int background = 2131296405;

  public static final int balance_not_enough_view;

  public static final int banner_text;

  public static final int banner_view;

  public static final int barrier = 2131296409;

  public static final int barrier_group = 2131296410;

  public static final int barrier_ktv = 2131296411;

  public static final int baseline = 2131296412;

  public static final int bcl_container = 2131296413;

  public static final int bcl_content = 2131296414;

  public static final int bcl_group_info;

  public static final int bcl_open_ktv_music;

  public static final int bcl_pop_content = 2131296417;

  public static final int be_partner = 2131296418;

  public static final int beginOnFirstDraw = 2131296419;

  public static final int beginning = 2131296420;

  public static final int behind = 2131296421;

  public static final int bg_book_table = 2131296422;

  public static final int bg_book_with_friend = 2131296423;

  public static final int bg_color;

  public static final int bg_image = 2131296425;

  public static final int bg_view;

  public static final int bg_wrap = 2131296427;

  public static final int big_video = 2131296428;

  public static final int bl_alipay = 2131296429;

  public static final int bl_content;

  public static final int bl_wechat = 2131296431;

  public static final int blc_top = 2131296432;

  public static final int bll_welcome = 2131296433;

  public static final int blocking = 2131296434;

  public static final int blur_video_view;

  public static final int bottom = 2131296436;

  public static final int bottomActionView;

  public static final int bottomLine = 2131296438;

  public static final int bottom_bar;

  public static final int bottom_line = 2131296440;

  public static final int bounce = 2131296441;

  public static final int box_count = 2131296442;

  public static final int browser_actions_header_text = 2131296443;

  public static final int browser_actions_menu_item_icon = 2131296444;

  public static final int browser_actions_menu_item_text = 2131296445;

  public static final int browser_actions_menu_items = 2131296446;

  public static final int browser_actions_menu_view = 2131296447;

  /**
   * btnCancel (2131296449), btn_cancel (2131296456), cancel_btn (2131296497) and cancel_button
   * (2131296498) are four separate ids with separate values. A lookup by one of them will not
   * match a view tagged with another.
   */
  public static final int btnAlSelected = 2131296448;

  public static final int btnCancel = 2131296449;

  public static final int btnCheck = 2131296450;

  public static final int btnOk;

  public static final int btnSelect = 2131296452;

  public static final int btnSubmit = 2131296453;

  /**
   * btn_back (2131296454) and back (2131296403) are likewise distinct values. Underscores sort
   * before lowercase letters ('_' is 95), so btn_* follows every btnX name.
   */
  public static final int btn_back = 2131296454;

  public static final int btn_blank = 2131296455;

  public static final int btn_cancel = 2131296456;

  public static final int btn_choose = 2131296457;

  public static final int btn_commit = 2131296458;

  public static final int btn_csf = 2131296459;

  public static final int btn_gray = 2131296460;

  public static final int btn_line = 2131296461;

  public static final int btn_login = 2131296462;

  public static final int btn_ok;

  public static final int btn_publish = 2131296464;

  public static final int btn_submit;

  public static final int btn_submit_apply;

  public static final int btn_zsf = 2131296467;

  public static final int btv_chat_ding;

  public static final int btv_chat_ding_tip;

  public static final int btv_ktv_select_music = 2131296470;

  public static final int btv_salutatory;

  public static final int btv_to_edit_info;

  public static final int btv_try_again;

  public static final int button;

  public static final int buttonAudioMessage = 2131296475;

  public static final int buttonMoreFuntionInText;

  public static final int buttonPanel = 2131296477;

  public static final int buttonSendMessage;

  public static final int buttonTextMessage = 2131296479;

  public static final int button_capture = 2131296480;

  public static final int button_capture_bg = 2131296481;

  public static final int button_capture_wrapper = 2131296482;

  public static final int button_hang_up;

  public static final int button_interior_chat;

  public static final int button_more;

  public static final int button_red_bag;

  public static final int button_select_image;

  public static final int button_speak = 2131296488;

  public static final int button_voice = 2131296489;

  public static final int cabinetView;

  public static final int cache_measures = 2131296491;

  public static final int camera = 2131296492;

  public static final int cameraView = 2131296493;

  public static final int camera_preview = 2131296494;

  public static final int camera_tip = 2131296495;

  public static final int cancel_action = 2131296496;

  public static final int cancel_btn = 2131296497;

  public static final int cancel_button = 2131296498;

  public static final int cancel_out_view;

  public static final int cancel_view;

  public static final int captcha_get_tv;

  public static final int capture_layout = 2131296502;

  public static final int cardStatusView;

  public static final int card_1;

  public static final int card_2;

  public static final int card_3;

  public static final int card_4;

  public static final int card_5;

  public static final int card_6;

  public static final int card_photo_view;

  public static final int card_status_view;

  public static final int card_video_view = 2131296512;

  public static final int catalog = 2131296513;

  public static final int cbLoopViewPager = 2131296514;

  public static final int cb_agreement;

  public static final int cb_check = 2131296516;

  public static final int cb_ear;

  public static final int cb_item = 2131296518;

  public static final int cb_item_tag = 2131296519;

  public static final int cb_origin = 2131296520;

  public static final int cb_original;

  /**
   * center, center_horizontal and center_vertical are three consecutive ids
   * (2131296522–2131296524). A shorter name that is a prefix of a longer one always sorts first.
   */
  public static final int center = 2131296522;

  public static final int center_horizontal = 2131296523;

  public static final int center_vertical = 2131296524;

  public static final int chain = 2131296525;

  public static final int chains = 2131296526;

  public static final int chatBottomActionView;

  public static final int chat_dating_message;

  public static final int chat_title_view;

  public static final int chatroom_view_audience;

  public static final int check = 2131296531;

  public static final int checkbox = 2131296532;

  public static final int checked = 2131296533;

  public static final int chip = 2131296534;

  /**
   * chip (2131296534), chip1, chip2 and chip3 (2131296535–2131296537) happen to be consecutive,
   * because no other name sorts between them. Adding digit suffixes under this prefix can shift
   * the later values.
   */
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

  public static final int circle_avatar;

  public static final int circle_center = 2131296546;

  public static final int circle_line_view = 2131296547;

  public static final int circle_view = 2131296548;

  public static final int cl_action_video_dating;

  public static final int cl_apply_bottom;

  public static final int cl_auth = 2131296551;

  public static final int cl_auth_bind_phone;

  public static final int cl_auth_other_platform_fan;

  public static final int cl_auth_real_avatar;

  public static final int cl_bg = 2131296555;

  public static final int cl_body = 2131296556;

  public static final int cl_bottom;

  public static final int cl_certification_top_tip = 2131296558;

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

  public static final int collapsing_layout;

  public static final int column = 2131296600;

  public static final int column_reverse = 2131296601;

  /**
   * The com_facebook_* names here are only ints in this class. Sorted as text, they run 2131296602
   * to 2131296611 between column_reverse and common_webView.
   */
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

  public static final int common_webView;

  public static final int compatible = 2131296613;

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

  public static final int count_recycler_view;

  public static final int count_selector;

  /**
   * counterclockwise (2131296672) is not adjacent to clockwise (2131296597). Sorting by name
   * separates paired values, so no ordering between related ids should be assumed.
   */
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

  public static final int detail_gift_list;

  public static final int dialog_button = 2131296700;

  public static final int dialog_sure_btn = 2131296701;

  public static final int dialog_tilte = 2131296702;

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

  /**
   * The last assigned value is 2131296723 (0x7F0901D3), offset 467 from the base. All values stay
   * far below Integer.MAX_VALUE (2147483647), so they are positive as a Java int.
   */
  public static final int downloadProgressText = 2131296723;
}
