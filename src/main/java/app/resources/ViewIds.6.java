package app.resources;

/*
 * Resource identifiers for views, mostly text views and view groups used
 * across the app's screens.
 */
public final class ViewIds {

	/**
	 * Each constant is a compile-time int constant, so code that reads it gets the value copied in
	 * when it is compiled. Changing a value here has no effect on such code until that code is
	 * compiled again. Because they are constants, they can also be used as case labels in a
	 * switch. The values run in steps of exactly one, from 2131298639 here to 2131299114 on
	 * zero_corner_chip. That makes 476 distinct ids, one per name, with no gaps and no repeats.
	 */
	public static final int tv_red_bag_name = 2131298639;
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
	/**
	 * tv_rose_count (2131298688) and tv_rose_counts (2131298689) are separate ids one apart. A
	 * view looked up with one of them is never found under the other.
	 */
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
	/**
	 * tv_submit_auth_real_tip and tv_submit_auth_real_tips differ only by the final letter and
	 * hold neighbouring values, 2131298759 and 2131298760.
	 */
	public static final int tv_submit_auth_real_tip = 2131298759;
	public static final int tv_submit_auth_real_tips = 2131298760;
	public static final int tv_submit_my_weixin = 2131298761;
	public static final int tv_sung_count = 2131298762;
	public static final int tv_super_like_tip = 2131298763;
	public static final int tv_sure = 2131298764;
	public static final int tv_switch = 2131298765;
	public static final int tv_switch_camera = 2131298766;
	/**
	 * tv_tabel (2131298767) and tv_table (2131298768) are two different ids. Writing one where the
	 * other is meant finds a different view or none.
	 */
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
	/**
	 * The four reward numbers are consecutive, so tv_task_reward_num_n equals 2131298781 + n for n
	 * from 1 to 4. For example, num_3 is 2131298784.
	 */
	public static final int tv_task_reward_num_1 = 2131298782;
	public static final int tv_task_reward_num_2 = 2131298783;
	public static final int tv_task_reward_num_3 = 2131298784;
	public static final int tv_task_reward_num_4 = 2131298785;
	/**
	 * The matching labels follow straight after the numbers, so tv_task_reward_txt_n equals
	 * 2131298785 + n. For example, txt_1 is 2131298786, and it sits directly after num_4
	 * (2131298785).
	 */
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
	/**
	 * tv_tip1 (2131298796) and tv_tip_1 (2131298798) are distinct ids, as are tv_tip2 and
	 * tv_tip_2. The underscore is part of the name and moves the value.
	 */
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
	 * Order follows character codes, not a case-blind sort. Uppercase letters come before the
	 * underscore, and the underscore comes before lowercase letters. So tv_weChat (2131298867)
	 * comes before tv_wealth_level (2131298868), because 'C' sorts before 'a'.
	 */
	public static final int tv_weChat = 2131298867;
	public static final int tv_wealth_level = 2131298868;
	public static final int tv_wealth_value = 2131298869;
	/**
	 * tv_wechat (2131298870) is a different id from tv_weChat (2131298867), even though the names
	 * differ only in case. tv_weixin is a third id.
	 */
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
	/**
	 * useLogo sorts before userInfoView because 'L' sorts before 'r'. That places it at 2131298920
	 * and userInfoView at 2131298921.
	 */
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
	/**
	 * viewPager_vip comes before view_add_click because uppercase 'P' sorts before '_'. Every
	 * camel-case name starting with "view" therefore precedes the whole view_ block.
	 */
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
	/**
	 * The capture ids are consecutive: view_captureN equals 2131298980 + N for N from 1 to 4, so
	 * view_capture4 is 2131298984.
	 */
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
	/**
	 * No view_divider3 is listed, so view_divider4 (2131298996) is view_divider2 plus one, not
	 * plus two. A value computed from a base plus the suffix number is wrong for this one.
	 */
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
	/**
	 * The plain view_line (2131299009) stands where a "1" would be, and view_line2 to view_line4
	 * follow it. The separate v_line (2131298936) and video_line (2131298950) belong to other
	 * parts of the alphabet.
	 */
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
	/**
	 * Three similarly named pager ids exist here: view_pager (2131299026), view_pager2
	 * (2131299027) and view_pager_2 (2131299028). Each is its own id.
	 */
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
	/**
	 * viewfinderView (2131299066) comes after the whole view_ block because lowercase 'f' sorts
	 * after '_'. viewpager follows it for the same reason.
	 */
	public static final int viewfinderView = 2131299066;
	/**
	 * viewpager (2131299067), viewPager (2131298958) and view_pager (2131299026) are three
	 * separate ids, far apart in the sequence because case and the underscore change their sort
	 * position.
	 */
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
	/**
	 * The six wine ids are consecutive: wineN equals 2131299094 + N for N from 1 to 6. For
	 * example, wine6 is 2131299100, and wine_bg follows it at 2131299101.
	 */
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
	 * This is the last and highest value. Keeping the same name-ordered, one-step sequence means a
	 * new name that sorts after zero_corner_chip would take 2131299115. A new name sorting
	 * anywhere earlier would push every later value up by one.
	 */
	public static final int zero_corner_chip = 2131299114;
}
