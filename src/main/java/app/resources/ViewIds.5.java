package app.resources;

/**
 * View resource ID constants.
 */
public final class ViewIds {

  /**
   * Each value is a packed Android resource ID: 0x7f in the top byte, type 0x09 in the next byte,
   * and an entry index in the low 16 bits. Every assigned value here shares the upper half 0x7f09,
   * so (id >>> 16) == 0x7f09 holds for all of them.
   */
  public static final int toolbar = 0x7f090763;

  public static final int toolbar_title = 0x7f090764;

  public static final int top = 0x7f090765;

  public static final int topPanel = 0x7f090766;

  public static final int top_back = 0x7f090767;

  public static final int top_bar = 0x7f090768;

  public static final int top_divider_line = 0x7f090769;

  public static final int top_line = 0x7f09076a;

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

  /**
   * Digits and capitals sort before '_' and lowercase letters. So tv1 (0x7f090776), tvCamera and
   * tvCheck come before tv_1 (0x7f09077b), and those are separate IDs.
   */
  public static final int tv1 = 0x7f090776;

  public static final int tvCamera = 0x7f090777;

  public static final int tvCheck = 0x7f090778;

  public static final int tvReplyInfo = 0x7f090779;

  public static final int tvTitle = 0x7f09077a;

  public static final int tv_1 = 0x7f09077b;

  public static final int tv_2 = 0x7f09077c;

  public static final int tv_3 = 0x7f09077d;

  public static final int tv_4 = 0x7f09077e;

  /**
   * Capitalised names sort ahead of lowercase ones after the same prefix. So tv_PlayPause, tv_Quit
   * and tv_Stop take 0x7f09077f to 0x7f090781, and tv_accompany follows at 0x7f090782.
   */
  public static final int tv_PlayPause = 0x7f09077f;

  public static final int tv_Quit = 0x7f090780;

  public static final int tv_Stop = 0x7f090781;

  public static final int tv_accompany = 0x7f090782;

  public static final int tv_account;

  public static final int tv_achievement = 0x7f090784;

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
   * Names are case-sensitive, so tv_aliPay and tv_alipay are two distinct constants. tv_aliPay
   * sorts first because 'P' comes before 'p', and tv_alipay holds 0x7f090795.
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

  /**
   * Plural and singular names are separate entries with adjacent values: tv_day_count is
   * 0x7f0907fd and tv_day_counts is 0x7f0907fe.
   */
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

  public static final int tv_red_bag_desc;

  public static final int tv_red_bag_detail = 0x7f09094c;

  public static final int tv_red_bag_member_name = 0x7f09094d;

  /**
   * This is the last slot in the run. 0x7f09094e minus 0x7f090763 is 0x1eb (491), so the file
   * spans 492 consecutive indices, one per declared name.
   */
  public static final int tv_red_bag_money = 0x7f09094e;
}
