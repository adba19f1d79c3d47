package com.dorvotia;

public final class R {

    public static final class anim {
        public static final int anim_enter = 2130968576;
        public static final int anim_exit = 2130968577;
        public static final int back_enter = 2130968578;
        public static final int back_exit = 2130968579;
        public static final int left_in = 2130968582;
        public static final int left_out = 2130968583;
        public static final int progress_round = 2130968586;
        public static final int right_in = 2130968595;
        public static final int right_out = 2130968596;
    }

    public static final class array {
        public static final int phrases = 2131427328;
    }

    public static final class attr {
        public static final int Inside_Interval = 2130771995;
        public static final int Inside_NumText_Size = 2130771996;
        public static final int Inside_UsedText_Size = 2130771997;
        public static final int Paint_Color = 2130771994;
        public static final int Paint_Width = 2130771993;
        public static final int fill = 2130771992;
        public static final int max = 2130771991;
    }

    public static final class color {
        public static final int ChattingSenderTextColor = 2131361812;
        public static final int ConversationVoiceTextColor = 2131361813;
        public static final int black = 2131361794;
        public static final int blue = 2131361795;
        public static final int contacts_msg_titel = 2131361804;
        public static final int contacts_msg_value = 2131361805;
        public static final int from_background = 2131361802;
        public static final int gold = 2131361792;
        public static final int gray = 2131361801;
        public static final int green = 2131361797;
        public static final int grey = 2131361806;
        public static final int lightgrey = 2131361808;
        public static final int lightransparent = 2131361810;
        public static final int listview_bg = 2131361814;
        public static final int orange = 2131361799;
        public static final int pink = 2131361800;
        public static final int red = 2131361796;
        public static final int semitransparent = 2131361809;
        public static final int toasterro = 2131361807;
        public static final int transparent = 2131361811;
        public static final int transparent_background = 2131361803;
        public static final int white = 2131361793;
        public static final int yellow = 2131361798;
    }

    public static final class dimen {
        public static final int header_btn_h = 2131165190;
        public static final int header_btn_margin_t_b = 2131165193;
        public static final int header_btn_tsize = 2131165192;
        public static final int header_btn_w = 2131165189;
        public static final int header_h = 2131165198;
        public static final int header_title_tsize = 2131165191;
        public static final int textSize_large = 2131165195;
        public static final int textSize_middle = 2131165196;
        public static final int textSize_small = 2131165197;
        public static final int textSize_xlarge = 2131165194;
    }

    public static final class drawable {
        public static final int DownProject_translucent_background = 2130838004;
        public static final int android_btn_check_off = 2130837504;
        public static final int android_btn_check_on = 2130837505;
        public static final int arrow = 2130837507;
        public static final int beautiful_icon_1001 = 2130837508;
        public static final int beautiful_icon_1001_black = 2130837509;
        public static final int beautiful_icon_1001_white = 2130837510;
        public static final int beautiful_icon_1002_black = 2130837511;
        public static final int beautiful_icon_1002_white = 2130837512;
        public static final int beautiful_icon_1003_black = 2130837513;
        public static final int beautiful_icon_1003_white = 2130837514;
        public static final int beautiful_icon_1011_black = 2130837515;
        public static final int beautiful_icon_1011_white = 2130837516;
        public static final int beautiful_icon_1012_black = 2130837517;
        public static final int beautiful_icon_1012_white = 2130837518;
        public static final int beautiful_icon_help = 2130837519;
        public static final int beautiful_icon_refresh = 2130837520;
        public static final int beautiful_icon_service = 2130837521;
        public static final int beautiful_icon_setting = 2130837522;
        public static final int black_bg = 2130837523;
        public static final int exam_btn_fun_bg = 2130837658;
        public static final int exam_btn_fun_bg_f = 2130837659;
        public static final int exam_btn_fun_bg_n = 2130837660;
        public static final int exam_btn_ret_bg = 2130837661;
        public static final int exam_btn_ret_bg_f = 2130837662;
        public static final int exam_btn_ret_bg_n = 2130837663;
        public static final int exam_title_bg = 2130837664;
        public static final int file_accdb = 2130837665;
        public static final int file_back = 2130837666;
        public static final int file_doc = 2130837667;
        public static final int file_docx = 2130837668;
        public static final int file_flash = 2130837669;
        public static final int file_folder = 2130837670;
        public static final int file_gif = 2130837671;
        public static final int file_html = 2130837672;
        public static final int file_jpeg = 2130837673;
        public static final int file_jpg = 2130837674;
        public static final int file_pdf = 2130837675;
        public static final int file_png = 2130837676;
        public static final int file_ppt = 2130837677;
        public static final int file_rar = 2130837678;
        public static final int file_txt = 2130837679;
        public static final int file_unknown = 2130837680;
        public static final int file_vsd = 2130837681;
        public static final int file_winrar = 2130837682;
        public static final int file_xls = 2130837683;
        public static final int file_xlsx = 2130837684;
        public static final int file_zip = 2130837685;
        public static final int ic_launcher = 2130837723;
        public static final int icon = 2130837724;
        public static final int icon_unknown = 2130837727;
        public static final int loading_01 = 2130837783;
        public static final int loading_02 = 2130837784;
        public static final int loading_03 = 2130837785;
        public static final int loading_04 = 2130837786;
        public static final int loading_05 = 2130837787;
        public static final int loading_06 = 2130837788;
        public static final int loading_07 = 2130837789;
        public static final int loading_08 = 2130837790;
        public static final int loading_09 = 2130837791;
        public static final int loading_10 = 2130837792;
        public static final int loading_11 = 2130837793;
        public static final int loading_12 = 2130837794;
        public static final int lower_tril = 2130837802;
        public static final int lower_tril_up = 2130837803;
        public static final int num0 = 2130837865;
        public static final int num1 = 2130837866;
        public static final int num2 = 2130837867;
        public static final int num3 = 2130837868;
        public static final int num4 = 2130837869;
        public static final int num5 = 2130837870;
        public static final int num6 = 2130837871;
        public static final int num7 = 2130837872;
        public static final int num8 = 2130837873;
        public static final int num9 = 2130837874;
        public static final int num_new = 2130837875;
        public static final int screen_background_white = 2130838002;
        public static final int translucent_background = 2130838003;
        public static final int util_black_title_bg = 2130837977;
        public static final int util_black_tools_back_background = 2130837978;
        public static final int util_dialog_error = 2130837979;
        public static final int util_dialog_notice = 2130837980;
        public static final int util_dialog_question = 2130837981;
        public static final int util_dialog_success = 2130837982;
        public static final int util_pull_to_refresh_header_background = 2130837983;
        public static final int util_pulltorefresh_arrow = 2130837984;
        public static final int util_white_title_bg = 2130837985;
        public static final int util_white_tools_back_background = 2130837986;
        public static final int white = 2130837987;
    }

    public static final class id {
        public static final int btn_function = 2131230984;
        public static final int btn_refresh = 2131230985;
        public static final int btn_return = 2131230983;
        public static final int down_pb = 2131231135;
        public static final int head_arrowImageView = 2131230953;
        public static final int head_contentLayout = 2131230952;
        public static final int head_lastUpdatedTextView = 2131230956;
        public static final int head_progressBar = 2131230954;
        public static final int head_tipsTextView = 2131230955;
        public static final int id_tv_loadingmsg = 2131230900;
        public static final int loadingImageView = 2131230899;
        public static final int lower_tril_img = 2131230988;
        public static final int pull_to_refresh_progress = 2131231099;
        public static final int pull_to_refresh_text = 2131231098;
        public static final int pull_to_refresh_updated_at = 2131231137;
        public static final int roundBar = 2131230901;
        public static final int tv = 2131231134;
        public static final int tview_title = 2131230987;
        public static final int tview_title_layout = 2131230986;
        public static final int util_pull_to_refresh_image = 2131231136;
    }

    public static final class layout {
        public static final int customprogressdialog = 2130903090;
        public static final int down_progressbar = 2130903091;
        public static final int exam_layout_header = 2130903122;
        public static final int upload_progress_bar = 2130903194;
        public static final int util_listview_head_black = 2130903195;
        public static final int util_pull_to_refresh_header = 2130903196;
    }

    public static final class raw {
        public static final int ding = 2131099648;
    }

    public static final class string {
        public static final int app_name = 2131296262;
        public static final int app_name_24 = 2131296263;
        public static final int app_name_bx = 2131296265;
        public static final int app_name_demo = 2131296266;
        public static final int app_name_gov = 2131296264;
        public static final int app_name_hc = 2131296268;
        public static final int app_name_hw = 2131296270;
        public static final int app_name_lq = 2131296272;
        public static final int app_name_nsx = 2131296273;
        public static final int app_name_package = 2131296276;
        public static final int app_name_pj = 2131296274;
        public static final int app_name_sx = 2131296269;
        public static final int app_name_yk = 2131296271;
        public static final int app_name_yz = 2131296267;
        public static final int app_name_zxqy = 2131296275;
        public static final int baidu_map_key = 2131296339;
        public static final int btn_ret = 2131296277;
        public static final int downproject_cancel = 2131296343;
        public static final int downproject_downing = 2131296342;
        public static final int error_sysBusy = 2131296295;
        public static final int invalidUrl = 2131296344;
        public static final int noSDCard = 2131296345;
        public static final int socket_delay = 2131296337;
        public static final int socket_period = 2131296338;
        public static final int util_b_cancel = 2131296283;
        public static final int util_b_close = 2131296285;
        public static final int util_b_open = 2131296279;
        public static final int util_b_runForBack = 2131296286;
        public static final int util_b_save = 2131296280;
        public static final int util_b_selected = 2131296278;
        public static final int util_b_send = 2131296282;
        public static final int util_b_show = 2131296284;
        public static final int util_b_submit = 2131296281;
        public static final int util_msg_CountPage = 2131296299;
        public static final int util_msg_appnothing = 2131296314;
        public static final int util_msg_cancel_initSystem = 2131296336;
        public static final int util_msg_clearCache = 2131296328;
        public static final int util_msg_dcm_type_prompt = 2131296333;
        public static final int util_msg_dialogBody = 2131296305;
        public static final int util_msg_dialogBodyForNet = 2131296306;
        public static final int util_msg_edit_content = 2131296334;
        public static final int util_msg_file_nofile = 2131296332;
        public static final int util_msg_file_upload = 2131296331;
        public static final int util_msg_funnothing = 2131296316;
        public static final int util_msg_getSimId = 2131296327;
        public static final int util_msg_gpsIsStop = 2131296318;
        public static final int util_msg_initSystem = 2131296335;
        public static final int util_msg_inputPassword = 2131296320;
        public static final int util_msg_isLock = 2131296319;
        public static final int util_msg_listCount = 2131296302;
        public static final int util_msg_lockError = 2131296322;
        public static final int util_msg_netErrorMsg = 2131296296;
        public static final int util_msg_newCount = 2131296330;
        public static final int util_msg_noPhrase = 2131296329;
        public static final int util_msg_nothing = 2131296313;
        public static final int util_msg_notify = 2131296325;
        public static final int util_msg_numlist = 2131296298;
        public static final int util_msg_pleaseSelect = 2131296308;
        public static final int util_msg_readError = 2131296317;
        public static final int util_msg_saveSuccess = 2131296300;
        public static final int util_msg_searchBody = 2131296307;
        public static final int util_msg_sendSuccess = 2131296301;
        public static final int util_msg_showPeople = 2131296323;
        public static final int util_msg_smsSuccess = 2131296324;
        public static final int util_msg_sortSuccess = 2131296315;
        public static final int util_msg_subimitSuccess = 2131296297;
        public static final int util_msg_sysHidden = 2131296304;
        public static final int util_msg_sysIsLocked = 2131296311;
        public static final int util_msg_sysIsLockedByLock = 2131296310;
        public static final int util_msg_sysLockCancel = 2131296312;
        public static final int util_msg_sysLocked = 2131296321;
        public static final int util_msg_sysUnLocked = 2131296309;
        public static final int util_msg_waititemAlert = 2131296326;
        public static final int util_msg_waititem_count = 2131296303;
        public static final int util_notify_mark = 2131296289;
        public static final int util_pull_to_refresh_last_update = 2131296294;
        public static final int util_pull_to_refresh_pull_label = 2131296290;
        public static final int util_pull_to_refresh_refreshing_label = 2131296292;
        public static final int util_pull_to_refresh_release_label = 2131296291;
        public static final int util_pull_to_refresh_tap_label = 2131296293;
        public static final int util_title_alert = 2131296288;
        public static final int util_title_dialog = 2131296287;
    }

    public static final class style {
        public static final int BlackLargeTextStyle = 2131492872;
        public static final int BlackMiddleTextStyle = 2131492874;
        public static final int BlackSmallTextStyle = 2131492875;
        public static final int BlackTextColor = 2131492871;
        public static final int BlackXLargeTextStyle = 2131492873;
        public static final int CustomDialog = 2131492881;
        public static final int DeepBuleMiddleTextStyle = 2131492876;
        public static final int GrayLargeTextStyle = 2131492880;
        public static final int GrayMiddleTextStyle = 2131492879;
        public static final int GraySmallTextStyle = 2131492878;
        public static final int GrayTextColor = 2131492877;
        public static final int ListStyle = 2131492865;
        public static final int TabBuStyle = 2131492864;
        public static final int Theme = 2131492882;
        public static final int Theme_DownProjectTransparent = 2131492883;
        public static final int TitleTextStyle = 2131492867;
        public static final int WhiteLargeTextStyle = 2131492868;
        public static final int WhiteMiddleTextStyle = 2131492870;
        public static final int WhiteTextColor = 2131492866;
        public static final int WhiteXLargeTextStyle = 2131492869;
    }

    public static final class xml {
        public static final int appserver_24 = 2131034112;
        public static final int appserver_benxi = 2131034113;
        public static final int appserver_dd = 2131034114;
        public static final int appserver_demo = 2131034115;
        public static final int appserver_gov = 2131034116;
        public static final int appserver_haicheng = 2131034117;
        public static final int appserver_hw = 2131034118;
        public static final int appserver_xmj = 2131034119;
        public static final int appserver_yz = 2131034120;
    }

    public static final class styleable {
        public static final int CircleProgressBar_Inside_Interval = 4;
        public static final int CircleProgressBar_Inside_NumText_Size = 5;
        public static final int CircleProgressBar_Inside_UsedText_Size = 6;
        public static final int CircleProgressBar_Paint_Color = 3;
        public static final int CircleProgressBar_Paint_Width = 2;
        public static final int CircleProgressBar_fill = 1;
        public static final int CircleProgressBar_max = 0;
        public static final int[] CircleProgressBar = {2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
    }
}
