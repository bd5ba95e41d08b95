package app.resources;

/**
 * Integer ids for views, one constant per name. Fields are declared in ASCII order of their names,
 * so uppercase sorts before underscore and underscore before lowercase, as in listItemLayout,
 * listMode, listView, list_item. Every literal shown is one more than the field declared just
 * before it, counting fields that carry no literal. No two literals are equal. A new name belongs
 * at its sorted place, and the literals after it stay in step only if each moves up by one.
 */
public final class ViewIds {
  /**
   * With no literal this is not a compile-time constant. It is read at run time and cannot be used
   * as a case label in a switch. The same holds for every other field here declared without "=
   * number".
   */
  public static final int iv_mic;

  /**
   * With a literal this is a compile-time constant, so javac copies 2131297209 into each class
   * that reads it. A changed value reaches only the callers that are recompiled.
   */
  public static final int iv_mine_circle = 2131297209;

  public static final int iv_mine_sister_member = 2131297210;

  /**
   * The literal run skips 2131297211 at this field. iv_mine_sister_member holds 2131297210 and
   * iv_minus holds 2131297212, one step for each declared field.
   */
  public static final int iv_mini;

  public static final int iv_minus = 2131297212;

  public static final int iv_money = 2131297213;

  /**
   * The run steps over three fields here. iv_money is 2131297213 and iv_nameplate is 2131297217,
   * with iv_more, iv_music and iv_my_avatar between them.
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

  /**
   * The one-step run carries on across the change of prefix. iv_x is 2131297329 and jumpToEnd is
   * 2131297330.
   */
  public static final int jumpToEnd = 2131297330;

  public static final int jumpToStart = 2131297331;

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

  /**
   * The ordering is plain character order, not by word. lblVideoTimes sorts before left because
   * 'b' comes before 'e'.
   */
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

  /**
   * liv_index follows listen_music_view because 's' sorts before 'v'. live_wave_gif follows
   * liv_index because '_' sorts before 'e'.
   */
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

  /**
   * Capital letters sort before lowercase ones. loPageTurningPoint comes before
   * load_more_load_complete_view because 'P' precedes 'a'.
   */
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
   * Uppercase 'I' sorts before 'a', which places mIvPlayError after lyrics_view and ahead of
   * magic_indicator.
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

  /**
   * noScroll comes before no_network_retry_view because 'S' sorts before '_'.
   */
  public static final int noScroll = 2131297622;

  public static final int no_network_retry_view = 2131297623;

  public static final int no_network_view = 2131297624;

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

  /**
   * A name that is a prefix of a longer one sorts first. on (2131297640) comes directly before
   * onAttachStateChangeListener (2131297641).
   */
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

  /**
   * This is the last field, so any name sorting after pag_super_like goes below it.
   */
  public static final int pag_super_like;

}
