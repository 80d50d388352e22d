package com.elraro.movieplatform;

public final class R {

	public static final class anim {
		public static final int activity_anim_cycle = 2130968576;
		public static final int activity_anim_shake = 2130968577;
		public static final int alpha_100_10 = 2130968578;
		public static final int alpha_10_100 = 2130968579;
		public static final int fade_in = 2130968580;
		public static final int fade_out = 2130968581;
		public static final int in = 2130968582;
		public static final int in_bottom_top = 2130968583;
		public static final int in_leftright = 2130968584;
		public static final int in_leftright1 = 2130968585;
		public static final int in_rightleft = 2130968586;
		public static final int in_rightleft1 = 2130968587;
		public static final int in_top_bottom = 2130968588;
		public static final int loading_child_ani = 2130968589;
		public static final int out_bottom_top = 2130968590;
		public static final int out_leftright = 2130968591;
		public static final int out_leftright1 = 2130968592;
		public static final int out_rightleft = 2130968593;
		public static final int out_rightleft1 = 2130968594;
		public static final int out_top_bottom = 2130968595;
		public static final int rotate = 2130968596;
	}

	public static final class attr {
		/** Circle image view attrs
		 */
		public static final int border_color = 2130771969;
		public static final int border_overlay = 2130771970;
		public static final int border_width = 2130771968;
		public static final int radiu = 2130771971;
		/** Rounded image view attrs
		 */
		public static final int riv_border_color = 2130771974;
		public static final int riv_border_width = 2130771973;
		public static final int riv_corner_radius = 2130771972;
		public static final int riv_mutate_background = 2130771975;
		public static final int riv_oval = 2130771976;
		public static final int riv_tile_mode = 2130771977;
		public static final int riv_tile_mode_x = 2130771978;
		public static final int riv_tile_mode_y = 2130771979;
	}

	public static final class color {
		public static final int transparent_background = 2131296256;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131034112;
		public static final int activity_vertical_margin = 2131034113;
		public static final int ten_dp = 2131034114;
	}

	public static final class drawable {
		public static final int aiqiyi = 2130837504;
		public static final int app_bg = 2130837505;
		public static final int arrow_left = 2130837506;
		public static final int arrow_right = 2130837507;
		public static final int arrow_round_left = 2130837508;
		public static final int arrow_round_right = 2130837509;
		public static final int base_item_textflag_shap = 2130837510;
		public static final int beijing = 2130837511;
		public static final int bofangshunxu_focuse = 2130837512;
		public static final int bofangshunxu_unfocuse = 2130837513;
		public static final int bottom_child = 2130837514;
		public static final int bottom_child1 = 2130837515;
		public static final int bottom_old = 2130837516;
		public static final int bottom_old1 = 2130837517;
		public static final int btn_selecter_onclick = 2130837518;
		public static final int btn_selector = 2130837519;
		public static final int btn_unfocuse = 2130837520;
		public static final int button_01 = 2130837521;
		public static final int button_02 = 2130837522;
		public static final int button_03 = 2130837523;
		public static final int button_04 = 2130837524;
		public static final int button_focus = 2130837525;
		public static final int button_nofocus = 2130837526;
		public static final int chanel_item_1 = 2130837527;
		public static final int chanel_item_2 = 2130837528;
		public static final int chanel_item_3 = 2130837529;
		public static final int chanel_item_4 = 2130837530;
		public static final int chanel_item_5 = 2130837531;
		public static final int chanel_item_6 = 2130837532;
		public static final int chanel_item_7 = 2130837533;
		public static final int chanel_item_8 = 2130837534;
		public static final int chanel_more_item = 2130837535;
		public static final int chanel_nomal_item = 2130837536;
		public static final int channel_more_show = 2130837537;
		public static final int child_bg = 2130837538;
		public static final int child_bottom_blue = 2130837539;
		public static final int child_bottom_grass_green = 2130837540;
		public static final int child_bottom_green = 2130837541;
		public static final int child_bottom_orange = 2130837542;
		public static final int child_bottom_peach_red = 2130837543;
		public static final int child_bottom_pink = 2130837544;
		public static final int child_bottom_purple = 2130837545;
		public static final int child_bottom_rose_red = 2130837546;
		public static final int child_buttom_focus = 2130837547;
		public static final int child_buttom_item_selecter = 2130837548;
		public static final int child_buttom_left = 2130837549;
		public static final int child_buttom_right = 2130837550;
		public static final int child_definition_bg = 2130837551;
		public static final int child_icon_default = 2130837552;
		public static final int child_icon_history = 2130837553;
		public static final int child_icon_recommend = 2130837554;
		public static final int child_loading_1 = 2130837555;
		public static final int child_loading_2 = 2130837556;
		public static final int child_loading_bg = 2130837557;
		public static final int child_loading_big1 = 2130837558;
		public static final int child_loading_big2 = 2130837559;
		public static final int child_loading_icon = 2130837560;
		public static final int child_loading_light = 2130837561;
		public static final int child_main_border = 2130837562;
		public static final int child_main_item_icon_focus = 2130837563;
		public static final int child_main_item_title_focus = 2130837564;
		public static final int child_player_current_process = 2130837565;
		public static final int child_player_seek_process = 2130837566;
		public static final int child_player_seekbg = 2130837567;
		public static final int child_player_start = 2130837568;
		public static final int child_process_bg = 2130837569;
		public static final int child_progress_dot = 2130837570;
		public static final int child_progress_dot_bg1 = 2130837571;
		public static final int child_progress_dot_bg2 = 2130837572;
		public static final int child_progress_dot_bg3 = 2130837573;
		public static final int child_progress_dot_bg4 = 2130837574;
		public static final int child_progress_dot_bg5 = 2130837575;
		public static final int child_seek_frame = 2130837576;
		public static final int child_seek_img = 2130837577;
		public static final int child_toast_bg = 2130837578;
		public static final int chongzhi_error = 2130837579;
		public static final int chongzhibtn = 2130837580;
		public static final int circle_big = 2130837581;
		public static final int circle_big_child = 2130837582;
		public static final int circle_big_childunfocuse = 2130837583;
		public static final int circle_big_old = 2130837584;
		public static final int circle_big_oldunfocuse = 2130837585;
		public static final int circle_big_yugao_focuse = 2130837586;
		public static final int circle_big_yugao_unfocuse = 2130837587;
		public static final int collect_delete_unfocus = 2130837588;
		public static final int collect_history_img = 2130837589;
		public static final int collect_img = 2130837590;
		public static final int cs_input = 2130837591;
		public static final int d_focuse = 2130837592;
		public static final int d_unfocuse = 2130837593;
		public static final int deleteall_focuse = 2130837594;
		public static final int deleteall_unfocuse = 2130837595;
		public static final int detail = 2130837596;
		public static final int detail_btn_focus = 2130837597;
		public static final int detail_btn_unfocus = 2130837598;
		public static final int detailtitle_blue = 2130837599;
		public static final int detailtitle_lightblue = 2130837600;
		public static final int divider_right_tail = 2130837601;
		public static final int divider_right_tail_child = 2130837602;
		public static final int divider_right_tail_old = 2130837603;
		public static final int divider_right_tail_young = 2130837604;
		public static final int divider_tails = 2130837605;
		public static final int dolby_sign = 2130837606;
		public static final int down = 2130837607;
		public static final int downbtn_selector = 2130837608;
		public static final int download = 2130837609;
		public static final int episode_focus = 2130837610;
		public static final int episode_focuse = 2130837611;
		public static final int episode_unfocuse = 2130837612;
		public static final int episodesbg = 2130837613;
		public static final int err_msg_tip = 2130837614;
		public static final int filter_title_bg = 2130837615;
		public static final int filter_unselected_background = 2130837616;
		public static final int gitv = 2130837617;
		public static final int history_img = 2130837618;
		public static final int history_play = 2130837619;
		public static final int home_item_focus = 2130837620;
		public static final int home_item_shadow = 2130837621;
		public static final int home_item_title_shadow_230 = 2130837622;
		public static final int home_item_title_shadow_470 = 2130837623;
		public static final int home_title_focus = 2130837624;
		public static final int huamianbili_focuse = 2130837625;
		public static final int huamianbili_unfocuse = 2130837626;
		public static final int ic_launcher = 2130837627;
		public static final int icon_bg = 2130837628;
		public static final int icon_btn_2nd_focus_bg = 2130837629;
		public static final int icon_btn_focus_bg = 2130837630;
		public static final int icon_default = 2130837631;
		public static final int icon_history = 2130837632;
		public static final int icon_like = 2130837633;
		public static final int icon_like_count = 2130837634;
		public static final int icon_liked = 2130837635;
		public static final int icon_play = 2130837636;
		public static final int icon_play_count = 2130837637;
		public static final int icon_search_main = 2130837638;
		public static final int icon_unplay = 2130837639;
		public static final int icon_vipclub_main = 2130837640;
		public static final int input_icon = 2130837641;
		public static final int iqy_search_img = 2130837642;
		public static final int item = 2130837643;
		public static final int item_focus_bg = 2130837644;
		public static final int item_focus_bg_gray = 2130837645;
		public static final int item_selecter_left_rigth = 2130837646;
		public static final int item_selecter_top_bottom = 2130837647;
		public static final int item_style_bg = 2130837648;
		public static final int jiaobiao = 2130837649;
		public static final int kmbg = 2130837650;
		public static final int ktbg = 2130837651;
		public static final int left = 2130837652;
		public static final int left_arrow_title = 2130837653;
		public static final int left_child = 2130837654;
		public static final int left_old = 2130837655;
		public static final int left_unfocuse = 2130837656;
		public static final int leftfocuse = 2130837657;
		public static final int leftfocuse_old = 2130837658;
		public static final int lishi = 2130837659;
		public static final int list_btn_focus = 2130837660;
		public static final int list_btn_unfocus = 2130837661;
		public static final int list_filter_bg = 2130837662;
		public static final int list_filter_select_unfocus = 2130837663;
		public static final int list_item_press = 2130837664;
		public static final int list_item_selecter = 2130837665;
		public static final int list_item_shadow = 2130837666;
		public static final int list_item_title_focus = 2130837667;
		public static final int list_page_btn_unfocus = 2130837668;
		public static final int list_post_item_focus = 2130837669;
		public static final int live = 2130837670;
		public static final int loading = 2130837671;
		public static final int loading_bg = 2130837672;
		public static final int loading_icon = 2130837673;
		public static final int loading_icon_small = 2130837674;
		public static final int loading_light = 2130837675;
		public static final int logo_iqiyi = 2130837676;
		public static final int logo_youku = 2130837677;
		public static final int logo_youpeng = 2130837678;
		public static final int logo_youpeng2 = 2130837679;
		public static final int mediasource_focuse = 2130837680;
		public static final int mediasource_unfocuse = 2130837681;
		public static final int menghaibao = 2130837682;
		public static final int modefocuse = 2130837683;
		public static final int modeunfocuse = 2130837684;
		public static final int moreinfo = 2130837685;
		public static final int moreinfo_focuse = 2130837686;
		public static final int old_loading_1 = 2130837687;
		public static final int old_loading_2 = 2130837688;
		public static final int old_loading_3 = 2130837689;
		public static final int old_loading_4 = 2130837690;
		public static final int old_loading_5 = 2130837691;
		public static final int old_loading_6 = 2130837692;
		public static final int old_loading_7 = 2130837693;
		public static final int old_loading_8 = 2130837694;
		public static final int old_loading_bg = 2130837695;
		public static final int old_player_current_process = 2130837696;
		public static final int old_player_seek_process = 2130837697;
		public static final int old_player_seekbg = 2130837698;
		public static final int old_process_bg = 2130837699;
		public static final int old_progress_dot = 2130837700;
		public static final int old_seek_dot = 2130837701;
		public static final int old_seek_time_bg = 2130837702;
		public static final int page_dot = 2130837703;
		public static final int pause = 2130837704;
		public static final int pause_a_child = 2130837705;
		public static final int pause_a_old = 2130837706;
		public static final int piantou_wei_focuse = 2130837707;
		public static final int piantou_wei_unfocuse = 2130837708;
		public static final int play_center = 2130837709;
		public static final int play_circle = 2130837710;
		public static final int play_loading = 2130837711;
		public static final int playbg = 2130837712;
		public static final int playbg_child = 2130837713;
		public static final int player_child_loading_1 = 2130837714;
		public static final int player_child_loading_2 = 2130837715;
		public static final int player_child_loading_bg = 2130837716;
		public static final int player_circle_big = 2130837717;
		public static final int player_detailtitle_blue = 2130837718;
		public static final int player_detailtitle_lightblue = 2130837719;
		public static final int player_loading_bg = 2130837720;
		public static final int player_zongyi = 2130837721;
		public static final int playerlist_focuse = 2130837722;
		public static final int playerlist_unfocuse = 2130837723;
		public static final int point = 2130837724;
		public static final int point_dark = 2130837725;
		public static final int postimage = 2130837726;
		public static final int postimaged = 2130837727;
		public static final int price = 2130837728;
		public static final int progress_green = 2130837729;
		public static final int progress_text_bg = 2130837730;
		public static final int progressbg = 2130837731;
		public static final int qingxidu_child1 = 2130837732;
		public static final int qingxidu_child2 = 2130837733;
		public static final int qingxidu_focuse = 2130837734;
		public static final int qingxidu_focuse_child = 2130837735;
		public static final int qingxidu_focuse_old = 2130837736;
		public static final int qingxidu_old = 2130837737;
		public static final int qingxidu_old1 = 2130837738;
		public static final int qingxidu_old_unfocuse = 2130837739;
		public static final int qingxidu_unfocuse = 2130837740;
		public static final int qingxidu_unfocuse_child = 2130837741;
		public static final int qqtv = 2130837742;
		public static final int right = 2130837743;
		public static final int right_child = 2130837744;
		public static final int right_old = 2130837745;
		public static final int search_0_key_btn = 2130837746;
		public static final int search_arrow = 2130837747;
		public static final int search_choose_btn = 2130837748;
		public static final int search_choose_btn_focused = 2130837749;
		public static final int search_choose_btn_select_unfocused = 2130837750;
		public static final int search_choose_btn_unfocused = 2130837751;
		public static final int search_clear = 2130837752;
		public static final int search_delet_clear_btn = 2130837753;
		public static final int search_delet_clear_focused = 2130837754;
		public static final int search_delet_clear_unfocused = 2130837755;
		public static final int search_delete = 2130837756;
		public static final int search_icon = 2130837757;
		public static final int search_img = 2130837758;
		public static final int search_input = 2130837759;
		public static final int search_inputtext_bg = 2130837760;
		public static final int search_key_bg = 2130837761;
		public static final int search_nomal_key_btn = 2130837762;
		public static final int search_nomal_key_focused = 2130837763;
		public static final int search_nomal_key_unfocused = 2130837764;
		public static final int search_recommend_item_bg = 2130837765;
		public static final int search_result_line = 2130837766;
		public static final int search_result_select_unfocused = 2130837767;
		public static final int search_result_title = 2130837768;
		public static final int search_result_title_focused = 2130837769;
		public static final int search_t9_key_btn = 2130837770;
		public static final int search_t9_key_focused = 2130837771;
		public static final int search_t9_key_select_unfocused = 2130837772;
		public static final int search_t9_key_unfocused = 2130837773;
		public static final int search_t9_subkey_bg = 2130837774;
		public static final int shaixuan_img = 2130837775;
		public static final int side_bar_c_line = 2130837776;
		public static final int side_bar_menu_bg = 2130837777;
		public static final int side_bar_menu_list_bg = 2130837778;
		public static final int special_hbg = 2130837779;
		public static final int special_htaizi = 2130837780;
		public static final int special_vbg = 2130837781;
		public static final int std_definition_bg = 2130837782;
		public static final int std_player_current_process = 2130837783;
		public static final int std_player_seekbg = 2130837784;
		public static final int std_seek_img = 2130837785;
		public static final int std_seek_time_bg = 2130837786;
		public static final int std_seekbar_bg = 2130837787;
		public static final int style = 2130837788;
		public static final int tag_bg = 2130837789;
		public static final int time_dot = 2130837790;
		public static final int time_dot_child = 2130837791;
		public static final int time_dot_child_unfocuse = 2130837792;
		public static final int time_dot_old = 2130837793;
		public static final int time_dot_old_unfocuse = 2130837794;
		public static final int time_line = 2130837795;
		public static final int tip_new = 2130837796;
		public static final int title_blue = 2130837797;
		public static final int title_blue_child = 2130837798;
		public static final int title_focuse_old = 2130837799;
		public static final int title_light_blue = 2130837800;
		public static final int title_light_gray = 2130837801;
		public static final int title_lightblue_child = 2130837802;
		public static final int title_tag = 2130837803;
		public static final int title_unfocuse_old = 2130837804;
		public static final int tittle_other_point = 2130837805;
		public static final int top1_child = 2130837806;
		public static final int top2_child = 2130837807;
		public static final int top_child = 2130837808;
		public static final int top_old = 2130837809;
		public static final int top_old1 = 2130837810;
		public static final int top_old2 = 2130837811;
		public static final int transparent = 2130837812;
		public static final int tuxiang_focuse = 2130837813;
		public static final int tuxiang_unfocuse = 2130837814;
		public static final int ui_sdk_app_bg = 2130837815;
		public static final int ui_sdk_app_new_bg = 2130837816;
		public static final int ui_sdk_arrow_left = 2130837817;
		public static final int ui_sdk_arrow_right = 2130837818;
		public static final int ui_sdk_btn_focuse = 2130837819;
		public static final int ui_sdk_btn_focuse_no_bg = 2130837820;
		public static final int ui_sdk_btn_unfocuse = 2130837821;
		public static final int ui_sdk_dialog_bg = 2130837822;
		public static final int ui_sdk_ellipse_item_focus = 2130837823;
		public static final int ui_sdk_ellipse_item_focus_no_bg = 2130837824;
		public static final int ui_sdk_loading_bg = 2130837825;
		public static final int ui_sdk_menu_bg = 2130837826;
		public static final int ui_sdk_menu_title_line = 2130837827;
		public static final int ui_sdk_minitoast_bg = 2130837828;
		public static final int ui_sdk_second_focus = 2130837829;
		public static final int ui_sdk_second_unfocus = 2130837830;
		public static final int up = 2130837831;
		public static final int upgrade_bg = 2130837832;
		public static final int user_center_icon = 2130837833;
		public static final int user_icon_bg = 2130837834;
		public static final int user_icon_tag = 2130837835;
		public static final int vip_toast_bg = 2130837836;
		public static final int voice_focuse = 2130837837;
		public static final int voice_unfocuse = 2130837838;
		public static final int water_mask_fg = 2130837839;
		public static final int yanshi_focuse = 2130837840;
		public static final int yanshi_unfocuse = 2130837841;
		public static final int yinggui_focuse = 2130837842;
		public static final int yinggui_unfocuse = 2130837843;
		public static final int zimu_focuse = 2130837844;
		public static final int zimu_unfocuse = 2130837845;
		public static final int zongyi = 2130837846;
		public static final int zongyi_childfocuse = 2130837847;
		public static final int zongyi_childunfocuse = 2130837848;
		public static final int zongyi_childunfocuse1 = 2130837849;
		public static final int zongyi_oldfocuse = 2130837850;
		public static final int zongyi_oldunfocuse = 2130837851;
		public static final int zongyi_oldunfocuse1 = 2130837852;
		public static final int zongyi_unfocuse = 2130837853;
		public static final int zongyi_unfocuse1 = 2130837854;
	}

	public static final class id {
		public static final int action_settings = 2131230733;
		public static final int children_buttom_view = 2131230723;
		public static final int children_hscroll = 2131230724;
		public static final int children_main_view = 2131230725;
		public static final int clamp = 2131230720;
		public static final int img_list_item = 2131230730;
		public static final int main_buttom_hscroll = 2131230727;
		public static final int main_buttom_left = 2131230726;
		public static final int main_buttom_main_view = 2131230728;
		public static final int main_buttom_right = 2131230729;
		public static final int main_item_bg = 2131230732;
		public static final int mirror = 2131230722;
		public static final int repeat = 2131230721;
		public static final int text_list_item = 2131230731;
	}

	public static final class layout {
		public static final int activity_main = 2130903040;
		public static final int activity_sky_player = 2130903041;
		public static final int children = 2130903042;
		public static final int main = 2130903043;
		public static final int main_buttom = 2130903044;
		public static final int main_buttom_item = 2130903045;
		public static final int main_item = 2130903046;
	}

	public static final class menu {
		public static final int sky_player = 2131361792;
	}

	public static final class string {
		public static final int AUDIO_FORMAT_UNSUPPORT = 2131099673;
		public static final int AUDIO_TRACK = 2131099664;
		public static final int AUTO_SWITCH_SOURCE = 2131099708;
		public static final int BD = 2131099690;
		public static final int BUFFERING = 2131099675;
		public static final int CLICK_MENU_SWITCH_SOURCE_RESOLUTION = 2131099707;
		public static final int DOWNLOADING = 2131099655;
		public static final int ENTER_BACK_AGAIN_EXIT_PLAYER = 2131099651;
		public static final int ERROR_CANNOT_CONNECT = 2131099698;
		public static final int ERROR_DECODE = 2131099697;
		public static final int ERROR_HTTP_SERVER = 2131099695;
		public static final int ERROR_IO = 2131099696;
		public static final int ERROR_UNKNOWN = 2131099674;
		public static final int ERROR_UNKNOWN_HOST = 2131099699;
		public static final int FD = 2131099681;
		public static final int FILE_IS_NOT_EXIST = 2131099746;
		public static final int FIVE_MEMORY_START_PLAY = 2131099676;
		public static final int GETTING_RESOURCE = 2131099657;
		public static final int HD = 2131099686;
		public static final int HD_DOLBY = 2131099687;
		public static final int HD_H265 = 2131099688;
		public static final int INTERNAL_SUBTITLE = 2131099654;
		public static final int JUMP_END = 2131099671;
		public static final int JUMP_START = 2131099670;
		public static final int KD = 2131099691;
		public static final int KD_DOLBY = 2131099692;
		public static final int KD_H265 = 2131099693;
		public static final int LD = 2131099682;
		public static final int LOADING_RESOURCE = 2131099656;
		public static final int LOAD_PLAYER_PLUGIN_ERROR = 2131099700;
		public static final int MEMORY_PLAYING = 2131099658;
		public static final int MODE_LOOP = 2131099720;
		public static final int MODE_ONE_LOOP = 2131099719;
		public static final int MODE_RANDOM = 2131099718;
		public static final int MODE_SEQUENCE = 2131099717;
		public static final int MOVIE_END = 2131099652;
		public static final int MOVIE_START = 2131099653;
		public static final int NETWORK_DISCONNECTED = 2131099667;
		public static final int NETWORK_ERROR = 2131099665;
		public static final int NET_EXCEPTION = 2131099704;
		public static final int NONSUPPORT_SEEK = 2131099669;
		public static final int NO_AUDIO_TRACK = 2131099747;
		public static final int NO_HAVE_OTHER_SOURCE = 2131099748;
		public static final int NO_NETWORK = 2131099662;
		public static final int NO_PARSER_PLUGIN = 2131099706;
		public static final int NO_PLAY_URL = 2131099702;
		public static final int NO_SOUND_MOVIE = 2131099679;
		public static final int NO_SUPPORT_AUDIO_DECODE = 2131099677;
		public static final int NO_SUPPORT_URL = 2131099701;
		public static final int NO_SUPPORT_VIDEO_DECODE = 2131099678;
		public static final int OD = 2131099689;
		public static final int OPEN_FILE_ERROR = 2131099694;
		public static final int PARSE_ERROR = 2131099703;
		public static final int PLAY_LIST = 2131099663;
		public static final int PLAY_LIST_ERROR = 2131099666;
		public static final int PLEASE_PUSH_AGAIN_BECAUSE_PLUGIN_UPDATED = 2131099709;
		public static final int RIGHT_AWAY_END = 2131099668;
		public static final int SD = 2131099683;
		public static final int SD_DOLBY = 2131099684;
		public static final int SD_H265 = 2131099685;
		public static final int SKY_CFG_TV_3D_MODE = 2131099742;
		public static final int SKY_CFG_TV_4K_IMAGE_ENHANCEMENT_PROCESSING_ENGINE_DEMO = 2131099739;
		public static final int SKY_CFG_TV_DEMO = 2131099738;
		public static final int SKY_CFG_TV_DISPLAY_MODE_16_9 = 2131099714;
		public static final int SKY_CFG_TV_DISPLAY_MODE_4_3 = 2131099715;
		public static final int SKY_CFG_TV_DISPLAY_MODE_AUTO = 2131099713;
		public static final int SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_DEMO_DEMO = 2131099740;
		public static final int SKY_CFG_TV_LOCAL_DIMMING_MODE_DEMO = 2131099741;
		public static final int SKY_CFG_TV_PICTURE_MODE = 2131099721;
		public static final int SKY_CFG_TV_PICTURE_MODE_4K_CINEMA = 2131099726;
		public static final int SKY_CFG_TV_PICTURE_MODE_GENTLE = 2131099723;
		public static final int SKY_CFG_TV_PICTURE_MODE_STANDARD = 2131099725;
		public static final int SKY_CFG_TV_PICTURE_MODE_USER = 2131099724;
		public static final int SKY_CFG_TV_PICTURE_MODE_VIVID = 2131099722;
		public static final int SKY_CFG_TV_SOUND_MODE = 2131099727;
		public static final int SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT = 2131099732;
		public static final int SKY_CFG_TV_SOUND_MODE_MOVIE = 2131099731;
		public static final int SKY_CFG_TV_SOUND_MODE_MUSIC = 2131099730;
		public static final int SKY_CFG_TV_SOUND_MODE_NEWS = 2131099729;
		public static final int SKY_CFG_TV_SOUND_MODE_STANDARD = 2131099728;
		public static final int SKY_CFG_TV_SOUND_MODE_USER = 2131099733;
		public static final int SKY_VIDEO_DISPLAY_MODE = 2131099712;
		public static final int SKY_VIDEO_JUMP_START_END = 2131099743;
		public static final int SKY_VIDEO_JUMP_START_END_OFF = 2131099745;
		public static final int SKY_VIDEO_JUMP_START_END_ON = 2131099744;
		public static final int SKY_VIDEO_PLAY_LIST = 2131099736;
		public static final int SKY_VIDEO_PLAY_LIST_LOCAL = 2131099737;
		public static final int SKY_VIDEO_PLAY_ORDER_MODE = 2131099716;
		public static final int SKY_VIDEO_SUBTITLE = 2131099735;
		public static final int SKY_VIDEO_SWITCH_SOURCE = 2131099711;
		public static final int SKY_VIDEO_SWITCH_SOURCE_RESOLUTION = 2131099710;
		public static final int SKY_VIDEO_TRACKS = 2131099734;
		public static final int SWITCH_SOURCE = 2131099680;
		public static final int TIME_EXCEPTION = 2131099705;
		public static final int URL_NULL_I = 2131099659;
		public static final int URL_NULL_II = 2131099660;
		public static final int URL_NULL_III = 2131099661;
		public static final int VIDEO_FORMAT_UNSUPPORT = 2131099672;
		public static final int abnormal = 2131099847;
		public static final int action_settings = 2131099916;
		public static final int album = 2131099922;
		public static final int album_unkonow = 2131099925;
		public static final int all = 2131099782;
		public static final int app = 2131099783;
		public static final int app_name = 2131099750;
		public static final int brief_info = 2131099765;
		public static final int cancel = 2131099788;
		public static final int cancel_all = 2131099776;
		public static final int cancel_each_tip = 2131099778;
		public static final int ch_no_lyric = 2131099918;
		public static final int classification_list_no_data = 2131099825;
		public static final int collect = 2131099760;
		public static final int collect_tips = 2131099821;
		public static final int collected = 2131099761;
		public static final int confirm = 2131099787;
		public static final int createdownloaderr = 2131099844;
		public static final int dandian = 2131099796;
		public static final int delete = 2131099756;
		public static final int delete_all = 2131099775;
		public static final int delete_all_confirm = 2131099789;
		public static final int delete_each_tip = 2131099777;
		public static final int delete_record = 2131099785;
		public static final int detail_4K = 2131099790;
		public static final int dialog_btn_1 = 2131099649;
		public static final int dialog_btn_2 = 2131099650;
		public static final int downLoad = 2131099835;
		public static final int downLoadover = 2131099836;
		public static final int download_manager = 2131099837;
		public static final int downover = 2131099846;
		public static final int en_no_lyric = 2131099919;
		public static final int episodes = 2131099763;
		public static final int episodes_tip = 2131099764;
		public static final int fail_data = 2131099809;
		public static final int filmName = 2131099838;
		public static final int filter = 2131099769;
		public static final int follow_tv_series = 2131099758;
		public static final int followed_tv_series = 2131099759;
		public static final int g_d = 2131099914;
		public static final int g_y = 2131099915;
		public static final int geshu_data = 2131099808;
		public static final int hello = 2131099749;
		public static final int hello_world = 2131099917;
		public static final int iqy_more_item_hind = 2131099913;
		public static final int iqy_more_item_show = 2131099912;
		public static final int iqy_title_chanel = 2131099909;
		public static final int iqy_title_evalution = 2131099910;
		public static final int iqy_title_hot = 2131099911;
		public static final int iqy_title_recommend = 2131099908;
		public static final int jihuo = 2131099806;
		public static final int kaitong = 2131099792;
		public static final int kami = 2131099805;
		public static final int lijikaitong = 2131099800;
		public static final int live = 2131099811;
		public static final int live_back = 2131099813;
		public static final int live_info = 2131099814;
		public static final int live_like = 2131099810;
		public static final int live_no = 2131099812;
		public static final int live_toast = 2131099815;
		public static final int loading_hard = 2131099830;
		public static final int loading_tips = 2131099823;
		public static final int loadingnull = 2131099795;
		public static final int login = 2131099803;
		public static final int login_title = 2131099802;
		public static final int lrc_maker = 2131099923;
		public static final int maybe_you_like = 2131099751;
		public static final int menu_title = 2131099648;
		public static final int music_name = 2131099920;
		public static final int net_btn = 2131099834;
		public static final int next_page = 2131099772;
		public static final int noSD = 2131099845;
		public static final int no_data = 2131099804;
		public static final int no_history_now = 2131099829;
		public static final int no_recommend_data = 2131099752;
		public static final int no_toast = 2131099791;
		public static final int no_vip = 2131099798;
		public static final int nodownlist = 2131099842;
		public static final int nomember = 2131099843;
		public static final int null_data = 2131099807;
		public static final int operation = 2131099841;
		public static final int pagecount = 2131099773;
		public static final int play = 2131099754;
		public static final int play_history = 2131099779;
		public static final int play_history_collect = 2131099780;
		public static final int please_check_net = 2131099831;
		public static final int plot_info_tip = 2131099766;
		public static final int pre_page = 2131099771;
		public static final int progress = 2131099839;
		public static final int record_deleted = 2131099786;
		public static final int remove_collect = 2131099762;
		public static final int score = 2131099832;
		public static final int search = 2131099767;
		public static final int search_clear = 2131099886;
		public static final int search_clear_tips = 2131099889;
		public static final int search_delete = 2131099887;
		public static final int search_delete_tips = 2131099888;
		public static final int search_hot_words = 2131099816;
		public static final int search_input_max = 2131099890;
		public static final int search_input_tips = 2131099848;
		public static final int search_key_0 = 2131099876;
		public static final int search_key_1 = 2131099877;
		public static final int search_key_2 = 2131099878;
		public static final int search_key_3 = 2131099879;
		public static final int search_key_4 = 2131099880;
		public static final int search_key_5 = 2131099881;
		public static final int search_key_6 = 2131099882;
		public static final int search_key_7 = 2131099883;
		public static final int search_key_8 = 2131099884;
		public static final int search_key_9 = 2131099885;
		public static final int search_key_a = 2131099850;
		public static final int search_key_b = 2131099851;
		public static final int search_key_c = 2131099852;
		public static final int search_key_d = 2131099853;
		public static final int search_key_e = 2131099854;
		public static final int search_key_f = 2131099855;
		public static final int search_key_g = 2131099856;
		public static final int search_key_h = 2131099857;
		public static final int search_key_i = 2131099858;
		public static final int search_key_j = 2131099859;
		public static final int search_key_k = 2131099860;
		public static final int search_key_l = 2131099861;
		public static final int search_key_m = 2131099862;
		public static final int search_key_n = 2131099863;
		public static final int search_key_name = 2131099849;
		public static final int search_key_o = 2131099864;
		public static final int search_key_p = 2131099865;
		public static final int search_key_q = 2131099866;
		public static final int search_key_r = 2131099867;
		public static final int search_key_s = 2131099868;
		public static final int search_key_t = 2131099869;
		public static final int search_key_u = 2131099870;
		public static final int search_key_v = 2131099871;
		public static final int search_key_w = 2131099872;
		public static final int search_key_x = 2131099873;
		public static final int search_key_y = 2131099874;
		public static final int search_key_z = 2131099875;
		public static final int search_no_data = 2131099824;
		public static final int search_no_data_filter = 2131099826;
		public static final int search_no_data_try_tip = 2131099827;
		public static final int search_t9_key_abc2 = 2131099892;
		public static final int search_t9_key_abc3 = 2131099893;
		public static final int search_t9_key_abc4 = 2131099894;
		public static final int search_t9_key_abc5 = 2131099895;
		public static final int search_t9_key_abc6 = 2131099896;
		public static final int search_t9_key_abc7 = 2131099897;
		public static final int search_t9_key_abc8 = 2131099898;
		public static final int search_t9_key_abc9 = 2131099899;
		public static final int search_t9_name = 2131099891;
		public static final int search_tips = 2131099822;
		public static final int search_tips_1 = 2131099817;
		public static final int search_tips_2 = 2131099818;
		public static final int searche_delete = 2131099819;
		public static final int searche_reminder = 2131099820;
		public static final int select_episode = 2131099757;
		public static final int singger = 2131099921;
		public static final int singger_unkonow = 2131099924;
		public static final int sort = 2131099770;
		public static final int special = 2131099774;
		public static final int special_no_data = 2131099828;
		public static final int speed = 2131099840;
		public static final int start = 2131099753;
		public static final int stop = 2131099755;
		public static final int tips_no_net_no_content = 2131099833;
		public static final int upgrade_subtitle_1 = 2131099900;
		public static final int upgrade_subtitle_2 = 2131099901;
		public static final int upgrade_subtitle_3 = 2131099902;
		public static final int upgrade_subtitle_4 = 2131099903;
		public static final int upgrade_subtitle_btn_enter = 2131099904;
		public static final int upgrade_subtitle_btn_exit = 2131099905;
		public static final int upgrade_subtitle_btn_exit_isenforce = 2131099906;
		public static final int upgrade_subtitle_download_tips = 2131099907;
		public static final int user_center = 2131099781;
		public static final int vip_center = 2131099768;
		public static final int vip_time = 2131099797;
		public static final int vipcenter = 2131099801;
		public static final int watch_percent = 2131099784;
		public static final int xianshi = 2131099793;
		public static final int xufei = 2131099799;
		public static final int zhanghao = 2131099794;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165189;
		public static final int Anim_fade = 2131165190;
		public static final int LgxAppBaseTheme = 2131165184;
		public static final int LgxAppTheme = 2131165185;
		public static final int Lgxdialog = 2131165186;
		public static final int Lgxdialog_tran = 2131165187;
		public static final int Lgxdialog_untran = 2131165188;
		public static final int dialog = 2131165192;
		public static final int fade = 2131165191;
		public static final int seekbar_dialog = 2131165193;
	}

	public static final class styleable {
		/** Attributes that can be used with a CircleImageView.
		         <p>Includes the following attributes:</p>
		         <table>
		         <colgroup align="left" />
		         <colgroup align="left" />
		         <tr><th>Attribute</th><th>Description</th></tr>
		         <tr><td><code>{@link #CircleImageView_border_color com.elraro.movieplatform:border_color}</code></td><td></td></tr>
		         <tr><td><code>{@link #CircleImageView_border_overlay com.elraro.movieplatform:border_overlay}</code></td><td></td></tr>
		         <tr><td><code>{@link #CircleImageView_border_width com.elraro.movieplatform:border_width}</code></td><td></td></tr>
		         <tr><td><code>{@link #CircleImageView_radiu com.elraro.movieplatform:radiu}</code></td><td></td></tr>
		         </table>
		         @see #CircleImageView_border_color
		         @see #CircleImageView_border_overlay
		         @see #CircleImageView_border_width
		         @see #CircleImageView_radiu
		 */
		public static final int[] CircleImageView = {
				0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#border_color}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:border_color
		 */
		public static final int CircleImageView_border_color = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#border_overlay}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:border_overlay
		 */
		public static final int CircleImageView_border_overlay = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#border_width}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:border_width
		 */
		public static final int CircleImageView_border_width = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#radiu}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:radiu
		 */
		public static final int CircleImageView_radiu = 3;
		/** Attributes that can be used with a RoundedImageView.
		         <p>Includes the following attributes:</p>
		         <table>
		         <colgroup align="left" />
		         <colgroup align="left" />
		         <tr><th>Attribute</th><th>Description</th></tr>
		         <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td><p>Controls how the image should be resized or moved to match the size
		of the ImageView.</p></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_border_color com.elraro.movieplatform:riv_border_color}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_border_width com.elraro.movieplatform:riv_border_width}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_corner_radius com.elraro.movieplatform:riv_corner_radius}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_mutate_background com.elraro.movieplatform:riv_mutate_background}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_oval com.elraro.movieplatform:riv_oval}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_tile_mode com.elraro.movieplatform:riv_tile_mode}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_tile_mode_x com.elraro.movieplatform:riv_tile_mode_x}</code></td><td></td></tr>
		         <tr><td><code>{@link #RoundedImageView_riv_tile_mode_y com.elraro.movieplatform:riv_tile_mode_y}</code></td><td></td></tr>
		         </table>
		         @see #RoundedImageView_android_scaleType
		         @see #RoundedImageView_riv_border_color
		         @see #RoundedImageView_riv_border_width
		         @see #RoundedImageView_riv_corner_radius
		         @see #RoundedImageView_riv_mutate_background
		         @see #RoundedImageView_riv_oval
		         @see #RoundedImageView_riv_tile_mode
		         @see #RoundedImageView_riv_tile_mode_x
		         @see #RoundedImageView_riv_tile_mode_y
		 */
		public static final int[] RoundedImageView = {
				0x0101011d, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
				0x7f01000b
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#scaleType}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name android:scaleType
		 */
		public static final int RoundedImageView_android_scaleType = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_border_color}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_border_color
		 */
		public static final int RoundedImageView_riv_border_color = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_border_width}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_border_width
		 */
		public static final int RoundedImageView_riv_border_width = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_corner_radius}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_corner_radius
		 */
		public static final int RoundedImageView_riv_corner_radius = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_mutate_background}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_mutate_background
		 */
		public static final int RoundedImageView_riv_mutate_background = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_oval}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_oval
		 */
		public static final int RoundedImageView_riv_oval = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_tile_mode}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_tile_mode
		 */
		public static final int RoundedImageView_riv_tile_mode = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_tile_mode_x}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_tile_mode_x
		 */
		public static final int RoundedImageView_riv_tile_mode_x = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.elraro.movieplatform.R.attr#riv_tile_mode_y}
		 * attribute's value can be found in the {@link #RoundedImageView} array.
		 * 
		 * @attr name com.elraro.movieplatform:riv_tile_mode_y
		 */
		public static final int RoundedImageView_riv_tile_mode_y = 8;
	}
}
