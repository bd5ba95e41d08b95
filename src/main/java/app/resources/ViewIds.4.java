package app.resources;

// Resource identifiers for views.
public final class ViewIds {
  public static final int pag_view;

  /**
   * The initialized values rise by exactly one per declared field, in declaration order. For
   * example, pag_wave is 2131297672, page is 2131297673, and parallax is 2131297674. The run ends
   * at 2131298144 for toggle_layout. Refer to these by name, because a copied literal stays tied
   * to whichever field holds that number in this list.
   */
  public static final int pag_wave = 2131297672;

  /**
   * Each field with an initializer here is a compile-time constant, because it is a static final
   * int set from a literal. Java copies the number into every class that reads the field and lets
   * it appear as a switch case label. A class compiled against an earlier value keeps using that
   * earlier number until it is itself recompiled.
   */
  public static final int page = 2131297673;

  public static final int parallax = 2131297674;

  /**
   * Every initialized value is positive and below Integer.MAX_VALUE (2147483647). So none of them
   * equals View.NO_ID (-1) or the 0 that Resources.getIdentifier returns for an unknown name. A
   * lookup that fails therefore never matches one of these ids by accident.
   */
  public static final int parent = 2131297675;

  public static final int parentPanel = 2131297676;

  public static final int parentRelative = 2131297677;

  public static final int parent_matrix = 2131297678;

  public static final int partnerBalanceView = 2131297679;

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

  /**
   * progress (2131297729) and progressView (2131297730) differ by one and name different views.
   * Code that reads a progress indicator must use the one its layout actually sets.
   */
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

  public static final int radioGroup;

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

  public static final int recyclerView;

  public static final int recycler_apply;

  public static final int recycler_live;

  public static final int recycler_message = 2131297778;

  public static final int recycler_task;

  public static final int recycler_view;

  public static final int recyle_pursuit_list;

  public static final int red_packet;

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

  public static final int rootView;

  public static final int rootViewBg = 2131297818;

  public static final int root_container;

  public static final int root_view;

  /**
   * rootview (2131297821), rootViewBg (2131297818), rootView and root_view are all different
   * names. Case and underscores both count, so each name identifies its own view.
   */
  public static final int rootview = 2131297821;

  public static final int rose1 = 2131297822;

  public static final int rose2 = 2131297823;

  public static final int rose3 = 2131297824;

  public static final int rotate_scroll_wheel = 2131297825;

  public static final int rounded = 2131297826;

  public static final int row = 2131297827;

  /**
   * row_index_key (2131297828) is a plain id in the same sequence as its neighbours. Its name
   * gives it no special handling within this class.
   */
  public static final int row_index_key = 2131297828;

  public static final int row_reverse = 2131297829;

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

  /**
   * scrollView (2131297931) and scroll_view (2131297932) are two separate ids. A view given one of
   * them is not found by searching for the other.
   */
  public static final int scrollView = 2131297931;

  /**
   * scroll_view comes directly after scrollView, so the two values differ by one. Renaming either
   * field leaves the other's value and meaning unchanged.
   */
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

  /**
   * Names that differ only by an underscore or by letter case across this list are always distinct
   * fields. Look a view up with exactly the spelling its layout uses.
   */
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

  /**
   * state_aspect_ratio, state_rotate and state_scale hold consecutive values 2131298011 through
   * 2131298013. They are separate constants, and nothing in this class groups them into a range.
   */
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

  public static final int tab_layout;

  public static final int tab_top;

  /**
   * The tag_ entries are ordinary resource ids like the rest of the list. That makes them valid
   * keys for View.setTag(int, Object), which throws IllegalArgumentException for a key that is not
   * an application resource id. Distinct tag keys on one view keep separate values.
   */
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

  /**
   * text (2131298097) and text2 (2131298098) are independent ids. The trailing numeral does not
   * make text2 a variant of text.
   */
  public static final int text = 2131298097;

  public static final int text2 = 2131298098;

  public static final int textEnd = 2131298099;

  public static final int textMessageLayout;

  public static final int textSpacerNoButtons = 2131298101;

  public static final int textSpacerNoTitle = 2131298102;

  public static final int textStart = 2131298103;

  public static final int textTop = 2131298104;

  /**
   * textView (2131298105) and textView2 (2131298106) follow the same rule as text and text2. Each
   * one names its own view.
   */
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

  /**
   * text_view_crop, text_view_rotate and text_view_scale are 2131298114, 2131298115 and
   * 2131298116. Each one stands alone; none is derived from another.
   */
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

  /**
   * title (2131298130), titleBar (2131298131) and titleDividerNoCustom (2131298132) are
   * consecutive but unrelated ids. Being next to each other in the list implies no parent or child
   * link between the views.
   */
  public static final int title = 2131298130;

  public static final int titleBar = 2131298131;

  public static final int titleDividerNoCustom = 2131298132;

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

  public static final int tone_tuning_view;

}
