package app.resources;

/**
 * Every initialized field here is a static final int with a literal value, which makes it a
 * compile-time constant. Java copies such constants into any class that reads them when that class
 * is compiled. Changing a value here has no effect on already-compiled callers until they are
 * rebuilt. Because the values are constants, callers can also use them as switch case labels. Two
 * fields sharing a value would then make those labels clash, and that is a compile error.
 */
public final class ViewIds {
  /**
   * The initialized values follow one rule: this first value plus the field's position in the
   * list, counting from zero. Declared fields without an initializer still use up a position. For
   * example, dragUp is the sixth field, so its value is 2131296724 + 5 = 2131296729. Inserting,
   * removing or reordering a field would break this rule for every later field unless all the
   * later values are moved to match.
   */
  public static final int dragDown = 2131296724;

  public static final int dragEnd = 2131296725;

  public static final int dragLeft = 2131296726;

  public static final int dragRight = 2131296727;

  public static final int dragStart = 2131296728;

  public static final int dragUp = 2131296729;

  /**
   * The next two declarations have no initializer, and the numbering skips two values past this
   * one. dropdown_menu is 2131296730 and easeIn is 2131296733.
   */
  public static final int dropdown_menu = 2131296730;

  public static final int duration;

  public static final int earnView;

  /**
   * easeIn sits at position 9 from dragDown, so its value is 2131296724 + 9 = 2131296733. This
   * matches the rule stated on the first field.
   */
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

  public static final int editTextMessage;

  public static final int edit_add_person;

  /**
   * edit_friend is 2131296752, two above easeIn's pattern neighbours. The positions of
   * editTextMessage and edit_add_person (2131296750, 2131296751) are still counted even though
   * those fields have no literal.
   */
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

  /**
   * The name end differs from guideline_end, and each has its own value. A lookup by one never
   * finds the view tagged with the other.
   */
  public static final int end = 2131296777;

  public static final int endToStart = 2131296778;

  public static final int end_padder = 2131296779;

  public static final int enterAlways = 2131296780;

  public static final int enterAlwaysCollapsed = 2131296781;

  public static final int error_retry_view = 2131296782;

  public static final int error_view = 2131296783;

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

  public static final int fl_chat_ding;

  public static final int fl_container;

  /**
   * fl_container_avatar is the twenty-first field after easeOut's block ends. Its value 2131296821
   * is one above the position taken by fl_container. This shows again that fields without a
   * literal still use up a number.
   */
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

  /**
   * forever and iv_forever are separate constants, 2131296843 and 2131297131. They are not linked
   * even though one name contains the other.
   */
  public static final int forever = 2131296843;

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

  /**
   * Java identifiers are case-sensitive, so gridView and gridview are two distinct constants.
   * Their values are 2131296859 and 2131296860. Mixing up the two spellings silently picks the
   * other value, and the compiler does not object.
   */
  public static final int gridView = 2131296859;

  public static final int gridview = 2131296860;

  public static final int ground_content;

  public static final int group_avatar = 2131296862;

  public static final int group_cancel = 2131296863;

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

  /**
   * image, item_image and iv_image are separate constants. Only image and item_image have literals
   * here, 2131296922 and 2131296964.
   */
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

  public static final int item_vip;

  /**
   * ivArrow and iv_arrow are unrelated fields despite the similar names. ivArrow is 2131296980,
   * iv_arrow1 through iv_arrow4 run 2131297006 to 2131297009, and iv_arrow has no literal of its
   * own.
   */
  public static final int ivArrow = 2131296980;

  public static final int ivFlash = 2131296981;

  public static final int ivImage = 2131296982;

  public static final int ivPicture = 2131296983;

  public static final int ivPlay = 2131296984;

  /**
   * iv_1, iv_2 and iv_3 are consecutive: 2131296985, 2131296986 and 2131296987. Code that derives
   * one from another by adding 1 relies on them staying adjacent and in this order.
   */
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

  /**
   * iv_has_red_bucket (2131297157) is a different field from has_red_bucket. Code expecting one
   * cannot read the other's value.
   */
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

  /**
   * Beyond the literal here, the last few values climb by one per declared field: iv_max_avatar
   * 2131297204, then two fields without a literal, then iv_message 2131297207.
   */
  public static final int iv_member_icon;

  /**
   * iv_message is the 484th field, at position 483 from dragDown, so its value is 2131296724 + 483
   * = 2131297207. Across the whole list the initialized values strictly increase, so no two of
   * them are equal.
   */
  public static final int iv_message = 2131297207;
}
