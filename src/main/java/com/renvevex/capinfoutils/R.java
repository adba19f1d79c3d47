package com.renvevex.capinfoutils;

/** Application level "R" contains references to all the resources Including 
 * ids, layouts, drawables, sounds,values and other assets for the application.
 */
public final class R {
    public static final class anim {
        public static final int anim_enter=0x7f040000;
        public static final int anim_exit=0x7f040001;
        public static final int back_enter=0x7f040002;
        public static final int back_exit=0x7f040003;
        public static final int left_in=0x7f040006;
        public static final int left_out=0x7f040007;
        public static final int progress_round=0x7f04000a;
        public static final int right_in=0x7f040013;
        public static final int right_out=0x7f040014;
    }
    public static final class array {
 
        public static final int phrases=0x7f0b0000;
    }
    public static final class color {
        public static final int ChattingSenderTextColor=0x7f0a0014;
        public static final int ConversationVoiceTextColor=0x7f0a0015;
        public static final int contacts_msg_titel=0x7f0a000c;
        public static final int contacts_msg_value=0x7f0a000d;
        public static final int gold=0x7f0a0000;
        public static final int grey=0x7f0a000e;
        public static final int lightgrey=0x7f0a0010;
        public static final int lightransparent=0x7f0a0012;
        public static final int listview_bg=0x7f0a0016;
        public static final int semitransparent=0x7f0a0011;
        public static final int toasterro=0x7f0a000f;
        public static final int transparent=0x7f0a0013;
        public static final int transparent_background=0x7f0a000b;
        public static final int white=0x7f0a0001;
        public static final int black=0x7f0a0002;
        public static final int blue=0x7f0a0003;
        public static final int red=0x7f0a0004;
        public static final int green=0x7f0a0005;
        public static final int yellow=0x7f0a0006;
        public static final int orange=0x7f0a0007;
        public static final int pink=0x7f0a0008;
        public static final int from_background=0x7f0a000a;
        public static final int gray=0x7f0a0009;
    }
    public static final class dimen {
        public static final int header_btn_h=0x7f070006;
        public static final int header_btn_margin_t_b=0x7f070009;
        public static final int header_btn_tsize=0x7f070008;
        public static final int header_btn_w=0x7f070005;
        public static final int header_h=0x7f07000e;
        public static final int header_title_tsize=0x7f070007;
        public static final int textSize_large=0x7f07000b;
        public static final int textSize_middle=0x7f07000c;
        public static final int textSize_small=0x7f07000d;
        public static final int textSize_xlarge=0x7f07000a;
    }
    public static final class drawable {
        public static final int arrow=0x7f020003;
        public static final int beautiful_icon_1001=0x7f020004;
        public static final int beautiful_icon_1001_black=0x7f020005;
        public static final int beautiful_icon_1001_white=0x7f020006;
        public static final int beautiful_icon_1002_black=0x7f020007;
        public static final int beautiful_icon_1002_white=0x7f020008;
        public static final int beautiful_icon_1003_black=0x7f020009;
        public static final int beautiful_icon_1003_white=0x7f02000a;
        public static final int beautiful_icon_1011_black=0x7f02000b;
        public static final int beautiful_icon_1011_white=0x7f02000c;
        public static final int beautiful_icon_1012_black=0x7f02000d;
        public static final int beautiful_icon_1012_white=0x7f02000e;
        public static final int beautiful_icon_help=0x7f02000f;
        public static final int beautiful_icon_refresh=0x7f020010;
        public static final int beautiful_icon_service=0x7f020011;
        public static final int beautiful_icon_setting=0x7f020012;
        public static final int black_bg=0x7f020013;
        public static final int exam_btn_fun_bg=0x7f02009a;
        public static final int exam_btn_fun_bg_f=0x7f02009b;
        public static final int exam_btn_fun_bg_n=0x7f02009c;
        public static final int exam_btn_ret_bg=0x7f02009d;
        public static final int exam_btn_ret_bg_f=0x7f02009e;
        public static final int exam_btn_ret_bg_n=0x7f02009f;
        public static final int exam_title_bg=0x7f0200a0;
        public static final int file_accdb=0x7f0200a1;
        public static final int file_back=0x7f0200a2;
        public static final int file_doc=0x7f0200a3;
        public static final int file_docx=0x7f0200a4;
        public static final int file_flash=0x7f0200a5;
        public static final int file_folder=0x7f0200a6;
        public static final int file_gif=0x7f0200a7;
        public static final int file_html=0x7f0200a8;
        public static final int file_jpeg=0x7f0200a9;
        public static final int file_jpg=0x7f0200aa;
        public static final int file_pdf=0x7f0200ab;
        public static final int file_png=0x7f0200ac;
        public static final int file_ppt=0x7f0200ad;
        public static final int file_rar=0x7f0200ae;
        public static final int file_txt=0x7f0200af;
        public static final int file_vsd=0x7f0200b1;
        public static final int file_winrar=0x7f0200b2;
        public static final int file_xls=0x7f0200b3;
        public static final int file_xlsx=0x7f0200b4;
        public static final int file_zip=0x7f0200b5;
        public static final int icon=0x7f0200dc;
        public static final int loading_01=0x7f020117;
        public static final int loading_02=0x7f020118;
        public static final int loading_03=0x7f020119;
        public static final int loading_04=0x7f02011a;
        public static final int loading_05=0x7f02011b;
        public static final int loading_06=0x7f02011c;
        public static final int loading_07=0x7f02011d;
        public static final int loading_08=0x7f02011e;
        public static final int loading_09=0x7f02011f;
        public static final int loading_10=0x7f020120;
        public static final int loading_11=0x7f020121;
        public static final int loading_12=0x7f020122;
        public static final int lower_tril=0x7f02012a;
        public static final int lower_tril_up=0x7f02012b;
        public static final int screen_background_white=0x7f0201f2;
        public static final int translucent_background=0x7f0201f3;
        public static final int util_dialog_error=0x7f0201db;
        public static final int util_dialog_question=0x7f0201dd;
        public static final int util_dialog_success=0x7f0201de;
        public static final int util_pull_to_refresh_header_background=0x7f0201df;
        public static final int android_btn_check_off=0x7f020000;
        public static final int android_btn_check_on=0x7f020001;
        public static final int file_unknown=0x7f0200b0;
        public static final int icon_unknown=0x7f0200df;
        public static final int num0=0x7f020169;
        public static final int num1=0x7f02016a;
        public static final int num2=0x7f02016b;
        public static final int num3=0x7f02016c;
        public static final int num4=0x7f02016d;
        public static final int num5=0x7f02016e;
        public static final int num6=0x7f02016f;
        public static final int num7=0x7f020170;
        public static final int num8=0x7f020171;
        public static final int num9=0x7f020172;
        public static final int num_new=0x7f020173;
        public static final int util_pulltorefresh_arrow=0x7f0201e0;
        public static final int white=0x7f0201e3;
        public static final int util_black_title_bg=0x7f0201d9;
        public static final int util_black_tools_back_background=0x7f0201da;
        public static final int util_dialog_notice=0x7f0201dc;
        public static final int util_white_title_bg=0x7f0201e1;
        public static final int util_white_tools_back_background=0x7f0201e2;
    }
    public static final class layout {
        public static final int customprogressdialog=0x7f030032;
        public static final int exam_layout_header=0x7f030052;
        public static final int upload_progress_bar=0x7f03009a;
        public static final int util_pull_to_refresh_header=0x7f03009c;
        public static final int util_listview_head_black=0x7f03009b;
    }
    public static final class raw {
 
        public static final int ding=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f090006;
        public static final int btn_ret=0x7f090015;
        public static final int error_sysBusy=0x7f090027;
        public static final int util_b_selected=0x7f090016;
        public static final int util_b_open=0x7f090017;
        public static final int util_b_save=0x7f090018;
        public static final int util_b_submit=0x7f090019;
        public static final int util_b_send=0x7f09001a;
        public static final int util_b_cancel=0x7f09001b;
        public static final int util_b_show=0x7f09001c;
        public static final int util_b_close=0x7f09001d;
        public static final int util_b_runForBack=0x7f09001e;
        public static final int util_msg_subimitSuccess=0x7f090029;
        public static final int socket_delay = 0x7f090051;
        public static final int socket_period = 0x7f090052;
        public static final int baidu_map_key = 0x7f090053;
        public static final int util_msg_initSystem=0x7f09004f;
        public static final int util_msg_cancel_initSystem=0x7f090050;
        public static final int app_name_demo = 0x7f09000a;
        public static final int app_name_gov = 0x7f090008;
        public static final int app_name_bx = 0x7f090009;
        public static final int app_name_yz = 0x7f09000b;
        public static final int app_name_sx = 0x7f09000d;
        public static final int app_name_hc = 0x7f09000c;
        public static final int app_name_24 = 0x7f090007;
        public static final int app_name_zxqy = 0x7f090013;
        public static final int app_name_pj = 0x7f090012;
        public static final int app_name_nsx = 0x7f090011;
        public static final int app_name_yk = 0x7f09000f;
        public static final int app_name_lq = 0x7f090010;
        public static final int app_name_hw = 0x7f09000e;
        public static final int app_name_package = 0x7f090014;
        public static final int util_msg_notify=0x7f090045;
        
        public static final int util_msg_waititemAlert=0x7f090046;
        
        public static final int util_msg_getSimId=0x7f090047;
        
        public static final int util_msg_clearCache=0x7f090048;
        
        public static final int util_msg_noPhrase=0x7f090049;
        
        public static final int util_msg_newCount=0x7f09004a;
        
        public static final int util_msg_file_upload=0x7f09004b;
        
        public static final int util_msg_file_nofile=0x7f09004c;
        
        public static final int util_msg_dcm_type_prompt=0x7f09004d;
        
        public static final int util_msg_edit_content=0x7f09004e;
          
        public static final int util_msg_nothing=0x7f090039;
        public static final int util_msg_appnothing=0x7f09003a;
        public static final int util_msg_funnothing=0x7f09003c;
        public static final int util_msg_sortSuccess=0x7f09003b;
        public static final int util_msg_readError=0x7f09003d;
        public static final int util_msg_gpsIsStop=0x7f09003e;
        public static final int util_msg_isLock=0x7f09003f;
        public static final int util_msg_inputPassword=0x7f090040;
        public static final int util_msg_sysLocked=0x7f090041;
        public static final int util_msg_lockError=0x7f090042;
        public static final int util_msg_showPeople=0x7f090043;
        public static final int util_msg_smsSuccess=0x7f090044;
        
        public static final int util_msg_waititem_count=0x7f09002f;
        
        public static final int util_msg_sysHidden=0x7f090030;
        
        public static final int util_msg_netErrorMsg=0x7f090028;
        
        public static final int util_msg_dialogBodyForNet=0x7f090032;
        
        public static final int util_msg_searchBody=0x7f090033;
        
        public static final int util_msg_pleaseSelect=0x7f090034;
        
        public static final int util_msg_sysUnLocked=0x7f090035;
        
        public static final int util_msg_sysIsLockedByLock=0x7f090036;
        
        public static final int util_msg_sysIsLocked=0x7f090037;
        
        public static final int util_msg_sysLockCancel=0x7f090038;
        
        public static final int util_msg_dialogBody=0x7f090031;
         
        public static final int util_pull_to_refresh_tap_label=0x7f090025;
        
        public static final int util_pull_to_refresh_last_update=0x7f090026;
        
        public static final int util_pull_to_refresh_pull_label=0x7f090022;
        
        public static final int util_pull_to_refresh_release_label=0x7f090023;
        
        public static final int util_pull_to_refresh_refreshing_label=0x7f090024;
         
        public static final int util_msg_CountPage=0x7f09002b;
        
        public static final int util_msg_listCount=0x7f09002e;
        
        public static final int util_msg_numlist=0x7f09002a;
        
        public static final int util_msg_saveSuccess=0x7f09002c;
        
        public static final int util_msg_sendSuccess=0x7f09002d;
         
        public static final int util_notify_mark=0x7f090021;
         
        public static final int util_title_alert=0x7f090020;
        
        public static final int util_title_dialog=0x7f09001f;
    }
    public static final class style {
      
        public static final int TabBuStyle=0x7f0c0000;
        public static final int ListStyle=0x7f0c0001;
        public static final int TitleTextStyle=0x7f0c0003;
        public static final int WhiteTextColor=0x7f0c0002;
        public static final int WhiteLargeTextStyle=0x7f0c0004;
        public static final int WhiteXLargeTextStyle=0x7f0c0005;
        public static final int WhiteMiddleTextStyle=0x7f0c0006;
        public static final int BlackTextColor=0x7f0c0007;
        public static final int BlackLargeTextStyle=0x7f0c0008;
        public static final int BlackXLargeTextStyle=0x7f0c0009;
        public static final int BlackMiddleTextStyle=0x7f0c000a;
        public static final int BlackSmallTextStyle=0x7f0c000b;
        public static final int DeepBuleMiddleTextStyle=0x7f0c000c;
        public static final int GrayTextColor=0x7f0c000d;
        public static final int GraySmallTextStyle=0x7f0c000e;
        public static final int GrayMiddleTextStyle=0x7f0c000f;
        public static final int GrayLargeTextStyle=0x7f0c0010;
        public static final int CustomDialog=0x7f0c0011;
    }
    public static final class xml {
        public static final int appserver_haicheng=0x7f050005;
        public static final int appserver_gov=0x7f050004;
        public static final int appserver_24=0x7f050000;
        public static final int appserver_demo=0x7f050003;
        public static final int appserver_benxi=0x7f050001;
        public static final int appserver_yz=0x7f050008;
        public static final int appserver_xmj=0x7f050007;
        public static final int appserver_dd=0x7f050002;
        public static final int appserver_hw=0x7f050006;
    }
    public static final class id {
        public static final int head_arrowImageView=0x7f0800e9;
        public static final int head_contentLayout=0x7f0800e8;
        public static final int head_lastUpdatedTextView=0x7f0800ec;
        public static final int down_pb=0x7f08019f;
        public static final int head_progressBar=0x7f0800ea;
        public static final int head_tipsTextView=0x7f0800eb;
        public static final int loadingImageView=0x7f0800b3;
        public static final int id_tv_loadingmsg=0x7f0800b4;
        public static final int pull_to_refresh_text=0x7f08017a;
        public static final int pull_to_refresh_progress=0x7f08017b;
        public static final int pull_to_refresh_updated_at=0x7f0801a1;
        public static final int util_pull_to_refresh_image=0x7f0801a0;
        public static final int tv=0x7f08019e;
        public static final int btn_return=0x7f080107;
        
        public static final int btn_function=0x7f080108;
        
        public static final int btn_refresh=0x7f080109;
        
        public static final int tview_title_layout=0x7f08010a;
        
        public static final int tview_title=0x7f08010b;
        
        public static final int lower_tril_img=0x7f08010c;
    }
}
