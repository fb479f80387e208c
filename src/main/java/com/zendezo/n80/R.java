package com.zendezo.n80;

public final class R {

    public static final class anim {
        public static int exit_anim_left = 2130771996;
        public static int exit_anim_right = 2130771997;
        public static int pop_bottom_in = 2130772001;
        public static int pop_bottom_out = 2130772002;
        public static int pop_top_in = 2130772003;
        public static int pop_top_out = 2130772004;
        public static int push_bottom_in = 2130772005;
        public static int push_bottom_out = 2130772006;
        public static int slide_in_right = 2130772007;
        public static int slide_out_right = 2130772008;
        public static int splash_cover_in = 2130772009;
        public static int splash_cover_reveal = 2130772010;
        public static int splash_fade_in = 2130772011;
        public static int splash_float_1 = 2130772012;
        public static int splash_float_2 = 2130772013;
        public static int splash_float_3 = 2130772014;
        public static int splash_logo_glow = 2130772015;
        public static int splash_logo_shrink = 2130772016;
        public static int splash_pulse = 2130772017;
        public static int splash_slide_up = 2130772018;

        private anim() {
        }
    }

    public static final class attr {
        public static int civ_border_color = 2130903199;
        public static int civ_border_overlay = 2130903200;
        public static int civ_border_width = 2130903201;
        public static int civ_fill_color = 2130903202;
        public static int corner_color = 2130903281;
        public static int cover_color = 2130903288;
        public static int frame_color = 2130903416;
        public static int fullscreenBackgroundColor = 2130903418;
        public static int fullscreenTextColor = 2130903419;
        public static int label_text = 2130903496;
        public static int label_text_color = 2130903497;
        public static int label_text_size = 2130903498;
        public static int laser_color = 2130903499;
        public static int left_bottom_radius = 2130903566;
        public static int left_top_radius = 2130903567;
        public static int mask_color = 2130903592;
        public static int matProg_barColor = 2130903593;
        public static int matProg_barSpinCycleTime = 2130903594;
        public static int matProg_barWidth = 2130903595;
        public static int matProg_circleRadius = 2130903596;
        public static int matProg_fillRadius = 2130903597;
        public static int matProg_linearProgress = 2130903598;
        public static int matProg_progressIndeterminate = 2130903599;
        public static int matProg_rimColor = 2130903600;
        public static int matProg_rimWidth = 2130903601;
        public static int matProg_spinSpeed = 2130903602;
        public static int metaButtonBarButtonStyle = 2130903642;
        public static int metaButtonBarStyle = 2130903643;
        public static int radius = 2130903723;
        public static int result_color = 2130903733;
        public static int result_point_color = 2130903734;
        public static int right_bottom_radius = 2130903736;
        public static int right_top_radius = 2130903737;
        public static int shape = 2130903753;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int black_overlay = 2131034146;
        public static int colorAccent = 2131034160;
        public static int colorBlank = 2131034161;
        public static int colorMenuFont = 2131034162;
        public static int colorMenuFontBlank = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;
        public static int corner_color = 2131034166;
        public static int laser_color = 2131034215;
        public static int multiple_image_select_accent = 2131034301;
        public static int multiple_image_select_primary = 2131034302;
        public static int multiple_image_select_primaryDark = 2131034303;
        public static int multiple_image_select_primaryLight = 2131034304;
        public static int refreshBtn = 2131034317;
        public static int result_point_color = 2131034318;
        public static int result_view = 2131034319;
        public static int transparent = 2131034336;
        public static int viewfinder_frame = 2131034338;
        public static int viewfinder_mask = 2131034339;
        public static int white = 2131034340;

        private color() {
        }
    }

    public static final class drawable {
        public static int aaic_launcher = 2131165190;
        public static int ad = 2131165277;
        public static int ad_img = 2131165278;
        public static int arrow_right = 2131165279;
        public static int auto_back_mid = 2131165280;
        public static int auto_start = 2131165281;
        public static int auto_stop = 2131165282;
        public static int back = 2131165285;
        public static int back_good = 2131165286;
        public static int back_logo_11corner = 2131165287;
        public static int back_logo_corner = 2131165288;
        public static int back_navbar = 2131165289;
        public static int back_trans = 2131165290;
        public static int backgroud = 2131165291;
        public static int backgroud_mid = 2131165292;
        public static int backgroud_top = 2131165293;
        public static int banner1 = 2131165294;
        public static int banner_bg = 2131165295;
        public static int banner_bg1 = 2131165296;
        public static int black_back_btn = 2131165297;
        public static int btn_back_no_shaddow = 2131165298;
        public static int btn_back_shaddowed = 2131165299;
        public static int btn_corner_default = 2131165304;
        public static int btn_corner_suc = 2131165305;
        public static int btn_cylindrical = 2131165306;
        public static int btn_follow_shot = 2131165307;
        public static int btn_follow_shot_normal = 2131165308;
        public static int btn_follow_shot_press = 2131165309;
        public static int btn_hbtq = 2131165310;
        public static int btn_jqfb = 2131165311;
        public static int btn_login = 2131165312;
        public static int btn_login_normal = 2131165313;
        public static int btn_login_pressed = 2131165314;
        public static int btn_lxtj = 2131165315;
        public static int btn_msgw = 2131165316;
        public static int btn_ugc_next_normal = 2131165321;
        public static int btn_ugc_next_pressed = 2131165322;
        public static int btn_whfq = 2131165323;
        public static int button_shape_1 = 2131165324;
        public static int cc_close = 2131165325;
        public static int ccaizhaung = 2131165326;
        public static int cguangg = 2131165327;
        public static int check_box_selected = 2131165328;
        public static int check_box_unselected = 2131165329;
        public static int cjiafa = 2131165330;
        public static int cjingyou = 2131165331;
        public static int ckouh = 2131165332;
        public static int cmeiti = 2131165333;
        public static int cmeizhuang = 2131165334;
        public static int cmianmo = 2131165335;
        public static int cmore = 2131165336;
        public static int corner_circle = 2131165337;
        public static int corner_mallsearch = 2131165338;
        public static int corner_model = 2131165339;
        public static int corners_bg = 2131165340;
        public static int corners_bg_bottom = 2131165341;
        public static int corners_bg_top = 2131165342;
        public static int cpaihang = 2131165343;
        public static int create_c2c = 2131165344;
        public static int cshuiru = 2131165345;
        public static int cxiangshui = 2131165346;
        public static int dialog_progress_round = 2131165353;
        public static int dialog_style_xml_color = 2131165354;
        public static int drama1 = 2131165355;
        public static int drama2 = 2131165356;
        public static int drama3 = 2131165357;
        public static int drama4 = 2131165358;
        public static int drama5 = 2131165359;
        public static int drama6 = 2131165360;
        public static int error_network = 2131165361;
        public static int face = 2131165362;
        public static int fiq = 2131165363;
        public static int full_screen = 2131165364;
        public static int fullscreen = 2131165365;
        public static int group_icon = 2131165366;
        public static int head = 2131165367;
        public static int home_fill = 2131165368;
        public static int home_src = 2131165369;
        public static int ic_launcher = 2131165372;
        public static int ic_launcher1 = 2131165373;
        public static int ic_launcher123213 = 2131165374;
        public static int ic_launcher222 = 2131165375;
        public static int ic_launcher22aaaa = 2131165376;
        public static int ic_launcher333 = 2131165377;
        public static int ic_launcher44 = 2131165378;
        public static int ic_launcher__1 = 2131165379;
        public static int ic_launcher__90asd = 2131165380;
        public static int ic_launcher___5 = 2131165381;
        public static int ichunyu = 2131165386;
        public static int ifadajing = 2131165387;
        public static int ifuli = 2131165388;
        public static int igonggao = 2131165389;
        public static int ihuangguan = 2131165390;
        public static int imengdian = 2131165391;
        public static int imiaosha = 2131165392;
        public static int indexback = 2131165393;
        public static int isao = 2131165394;
        public static int ixianshi = 2131165395;
        public static int ixiaoxi = 2131165396;
        public static int iyouhui = 2131165397;
        public static int izhanqian = 2131165398;
        public static int jumpover = 2131165399;
        public static int list_empty = 2131165400;
        public static int live_normal = 2131165401;
        public static int live_selected = 2131165402;
        public static int loading_bg = 2131165403;
        public static int loading_image0 = 2131165404;
        public static int loading_image1 = 2131165405;
        public static int loading_image2 = 2131165406;
        public static int loading_image3 = 2131165407;
        public static int loading_image4 = 2131165408;
        public static int loading_image5 = 2131165409;
        public static int loading_image6 = 2131165410;
        public static int loading_image7 = 2131165411;
        public static int login_bg = 2131165412;
        public static int login_im_bg_light = 2131165413;
        public static int login_pass = 2131165414;
        public static int login_user = 2131165415;
        public static int loginbg = 2131165416;
        public static int logo = 2131165417;
        public static int logo11 = 2131165418;
        public static int logo111 = 2131165419;
        public static int logo12312 = 2131165420;
        public static int logo2 = 2131165421;
        public static int logo222 = 2131165422;
        public static int logo321312 = 2131165423;
        public static int logo444 = 2131165424;
        public static int logo9 = 2131165425;
        public static int logo__1 = 2131165426;
        public static int logo__990 = 2131165427;
        public static int logo___ = 2131165428;
        public static int logo_app_splash = 2131165429;
        public static int logo_blank = 2131165430;
        public static int logo_bottom = 2131165431;
        public static int logo_me = 2131165432;
        public static int logo_splash = 2131165433;
        public static int logo_sub_title = 2131165434;
        public static int logo_title = 2131165435;
        public static int logo_white = 2131165436;
        public static int logonew99 = 2131165437;
        public static int mine_top_animation_bg = 2131165448;
        public static int more_btn = 2131165449;
        public static int photo_delete = 2131165472;
        public static int plus = 2131165473;
        public static int plus_img = 2131165474;
        public static int plus_photo = 2131165475;
        public static int publisher_close_normal = 2131165477;
        public static int publisher_close_press = 2131165478;
        public static int rect_bg_gray = 2131165479;
        public static int rect_bg_green = 2131165480;
        public static int reg_1 = 2131165481;
        public static int reg_2 = 2131165482;
        public static int reg_3 = 2131165483;
        public static int round_button = 2131165484;
        public static int rounded_button_background = 2131165485;
        public static int sdk_pinglun = 2131165486;
        public static int setting_activity_next = 2131165487;
        public static int share_btn = 2131165488;
        public static int splash = 2131165489;
        public static int splash123213 = 2131165490;
        public static int splash998 = 2131165491;
        public static int splash_09 = 2131165492;
        public static int splash_1110 = 2131165493;
        public static int splash_back = 2131165494;
        public static int splash_bottom_scrim = 2131165495;
        public static int splash_hero = 2131165496;
        public static int splash_logo_glow = 2131165497;
        public static int splash_pic = 2131165498;
        public static int splash_poster_frame = 2131165499;
        public static int splash_screen_bg = 2131165500;
        public static int splash_usdt_badge = 2131165501;
        public static int star_blank = 2131165502;
        public static int star_ok = 2131165503;
        public static int startlogo = 2131165504;
        public static int triplescreen = 2131165508;
        public static int user_info_next = 2131165509;
        public static int user_info_top_bg = 2131165510;
        public static int video_more = 2131165511;
        public static int video_remark = 2131165512;
        public static int video_zan = 2131165513;
        public static int weishi_splash = 2131165514;
        public static int welcome = 2131165515;
        public static int wifi_blue = 2131165516;
        public static int wifi_bluelight = 2131165517;
        public static int wifi_pink = 2131165518;
        public static int wifi_red = 2131165519;
        public static int wifi_yellow = 2131165520;
        public static int yw_1222 = 2131165521;
        public static int yw_1222_0670 = 2131165522;
        public static int yw_1222_baichuan = 2131165523;
        public static int zulingra = 2131165524;

        private drawable() {
        }
    }

    public static final class id {
        public static int activity_welcome = 2131230788;
        public static int ad_image = 2131230789;
        public static int ad_timer = 2131230790;
        public static int auto_focus = 2131230804;
        public static int backBtn = 2131230805;
        public static int btn_back = 2131230813;
        public static int circle = 2131230831;
        public static int cover1 = 2131230846;
        public static int cover2 = 2131230847;
        public static int cover3 = 2131230848;
        public static int cover4 = 2131230849;
        public static int cover5 = 2131230850;
        public static int cover6 = 2131230851;
        public static int decode = 2131230858;
        public static int decode_failed = 2131230859;
        public static int decode_succeeded = 2131230860;
        public static int encode_failed = 2131230889;
        public static int encode_succeeded = 2131230890;
        public static int error_page = 2131230896;
        public static int fillet = 2131230905;
        public static int first_content = 2131230906;
        public static int hero_cluster = 2131230923;
        public static int im_header_webview = 2131230933;
        public static int im_view = 2131230934;
        public static int loading_image_view = 2131230955;
        public static int menu_frame = 2131230977;
        public static int online_error_btn_retry = 2131231022;
        public static int quit = 2131231042;
        public static int refreshLayout = 2131231046;
        public static int refreshWebview = 2131231047;
        public static int restart_preview = 2131231048;
        public static int return_scan_result = 2131231049;
        public static int scanner_view = 2131231061;
        public static int search_book_contents_failed = 2131231071;
        public static int search_book_contents_succeeded = 2131231072;
        public static int splash_content = 2131231097;
        public static int splash_glow = 2131231098;
        public static int splash_label = 2131231099;
        public static int splash_logo = 2131231100;
        public static int splash_subtitle = 2131231101;
        public static int splash_title = 2131231102;
        public static int title_bar = 2131231155;
        public static int toolbar = 2131231159;
        public static int txt_title = 2131231172;
        public static int usdt_badge = 2131231177;
        public static int viewfinder_content = 2131231185;
        public static int webView = 2131231187;
        public static int web_frame = 2131231188;
        public static int wifi_img = 2131231189;
        public static int wraper1 = 2131231194;
        public static int wraper2 = 2131231195;
        public static int wraper3 = 2131231196;
        public static int wraper4 = 2131231197;
        public static int wraper5 = 2131231198;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ad = 2131427356;
        public static int activity_error = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_page = 2131427359;
        public static int activity_scanner = 2131427360;
        public static int activity_scanner_toolbar = 2131427361;
        public static int activity_splash = 2131427362;
        public static int fragment_im = 2131427380;
        public static int fragment_menu = 2131427381;
        public static int fragment_webview = 2131427382;
        public static int layout_webview = 2131427383;
        public static int loding = 2131427384;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int logo = 2131492864;
        public static int m1 = 2131492865;
        public static int m1_0 = 2131492866;
        public static int m2 = 2131492867;
        public static int m2_0 = 2131492868;
        public static int m3 = 2131492869;
        public static int m3_0 = 2131492870;
        public static int m4 = 2131492871;
        public static int m4_0 = 2131492872;
        public static int m5 = 2131492873;
        public static int m5_0 = 2131492874;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep = 2131623936;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131689499;
        public static int hello_blank_fragment = 2131689512;
        public static int splash_badge = 2131689572;
        public static int splash_label = 2131689573;
        public static int splash_subtitle = 2131689574;
        public static int splash_tagline = 2131689575;
        public static int splash_title = 2131689576;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755016;
        public static int FullscreenActionBarStyle = 2131755239;
        public static int FullscreenTheme = 2131755240;
        public static int MyDialog = 2131755251;
        public static int PopupAnimBottomUp = 2131755266;
        public static int PopupAnimTopDown = 2131755267;
        public static int SplashTheme = 2131755306;
        public static int myMenuImg = 2131755735;
        public static int myMenuText = 2131755736;
        public static int myMenuWrapper = 2131755737;

        private style() {
        }
    }

    public static final class styleable {
        public static int AppRoundCornerImageView_cover_color = 0;
        public static int AppRoundCornerImageView_left_bottom_radius = 1;
        public static int AppRoundCornerImageView_left_top_radius = 2;
        public static int AppRoundCornerImageView_radius = 3;
        public static int AppRoundCornerImageView_right_bottom_radius = 4;
        public static int AppRoundCornerImageView_right_top_radius = 5;
        public static int AppRoundCornerImageView_shape = 6;
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int CircleImageView_civ_border_color = 0;
        public static int CircleImageView_civ_border_overlay = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleImageView_civ_fill_color = 3;
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        public static int ProgressWheel_matProg_barColor = 0;
        public static int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static int ProgressWheel_matProg_barWidth = 2;
        public static int ProgressWheel_matProg_circleRadius = 3;
        public static int ProgressWheel_matProg_fillRadius = 4;
        public static int ProgressWheel_matProg_linearProgress = 5;
        public static int ProgressWheel_matProg_progressIndeterminate = 6;
        public static int ProgressWheel_matProg_rimColor = 7;
        public static int ProgressWheel_matProg_rimWidth = 8;
        public static int ProgressWheel_matProg_spinSpeed = 9;
        public static int ViewfinderView_corner_color = 0;
        public static int ViewfinderView_frame_color = 1;
        public static int ViewfinderView_label_text = 2;
        public static int ViewfinderView_label_text_color = 3;
        public static int ViewfinderView_label_text_size = 4;
        public static int ViewfinderView_laser_color = 5;
        public static int ViewfinderView_mask_color = 6;
        public static int ViewfinderView_result_color = 7;
        public static int ViewfinderView_result_point_color = 8;
        public static int[] AppRoundCornerImageView = {R.attr.cover_color, R.attr.left_bottom_radius, R.attr.left_top_radius, R.attr.radius, R.attr.right_bottom_radius, R.attr.right_top_radius, R.attr.shape};
        public static int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};
        public static int[] CircleImageView = {R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_border_width, R.attr.civ_fill_color};
        public static int[] FullscreenAttrs = {R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor};
        public static int[] ProgressWheel = {R.attr.matProg_barColor, R.attr.matProg_barSpinCycleTime, R.attr.matProg_barWidth, R.attr.matProg_circleRadius, R.attr.matProg_fillRadius, R.attr.matProg_linearProgress, R.attr.matProg_progressIndeterminate, R.attr.matProg_rimColor, R.attr.matProg_rimWidth, R.attr.matProg_spinSpeed};
        public static int[] ViewfinderView = {R.attr.corner_color, R.attr.frame_color, R.attr.label_text, R.attr.label_text_color, R.attr.label_text_size, R.attr.laser_color, R.attr.mask_color, R.attr.result_color, R.attr.result_point_color};

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131886080;

        private xml() {
        }
    }

    private R() {
    }
}
