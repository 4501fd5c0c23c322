package org.zaltador.publish;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bjm_bg_color = 0x7f050000;
        public static final int bjm_contents_text = 0x7f050001;
        public static final int bjm_encode_view = 0x7f050002;
        public static final int bjm_help_button_view = 0x7f050003;
        public static final int bjm_help_view = 0x7f050004;
        public static final int bjm_possible_result_points = 0x7f050005;
        public static final int bjm_result_image_border = 0x7f050006;
        public static final int bjm_result_minor_text = 0x7f050007;
        public static final int bjm_result_points = 0x7f050008;
        public static final int bjm_result_text = 0x7f050009;
        public static final int bjm_result_view = 0x7f05000a;
        public static final int bjm_sbc_header_text = 0x7f05000b;
        public static final int bjm_sbc_header_view = 0x7f05000c;
        public static final int bjm_sbc_list_item = 0x7f05000d;
        public static final int bjm_sbc_layout_view = 0x7f05000e;
        public static final int bjm_sbc_page_number_text = 0x7f05000f;
        public static final int bjm_sbc_snippet_text = 0x7f050010;
        public static final int bjm_share_text = 0x7f050011;
        public static final int bjm_share_view = 0x7f050012;
        public static final int bjm_status_view = 0x7f050013;
        public static final int bjm_status_text = 0x7f050014;
        public static final int bjm_transparent = 0x7f050015;
        public static final int bjm_viewfinder_frame = 0x7f050016;
        public static final int bjm_viewfinder_laser = 0x7f050017;
        public static final int bjm_viewfinder_mask = 0x7f050018;
        public static final int bjm_header = 0x7f050019;
        public static final int bjm_grgray = 0x7f05001a;
        public static final int bjm_title_blue = 0x7f05001b;
        public static final int bjm_title_gray = 0x7f05001c;
        public static final int bjm_title_black = 0x7f05001d;
    }
    public static final class dimen {
        public static final int bjm_activity_horizontal_margin = 0x7f060000;
        public static final int bjm_activity_vertical_margin = 0x7f060001;
    }
    public static final class drawable {
        public static final int bjm_fill_blank_bottom = 0x7f020000;
        public static final int bjm_fill_blank_left = 0x7f020001;
        public static final int bjm_fill_blank_right = 0x7f020002;
        public static final int bjm_fill_blank_top = 0x7f020003;
        public static final int bjm_gui_btn_normal_bg = 0x7f020004;
        public static final int bjm_gui_btn_pressed_bg = 0x7f020005;
        public static final int bjm_gui_button_selector = 0x7f020006;
        public static final int bjm_qrcode_back = 0x7f020007;
        public static final int bjm_qrcode_scan_line = 0x7f020008;
        public static final int icon = 0x7f020009;
        public static final int no_photo = 0x7f02000a;
        public static final int splash = 0x7f02000b;
    }
    public static final class id {
        public static final int bjm_auto_focus = 0x7f070000;
        public static final int bjm_decode = 0x7f070001;
        public static final int bjm_decode_failed = 0x7f070002;
        public static final int bjm_decode_succeeded = 0x7f070003;
        public static final int bjm_encode_failed = 0x7f070004;
        public static final int bjm_encode_succeeded = 0x7f070005;
        public static final int bjm_launch_product_query = 0x7f070006;
        public static final int bjm_quit = 0x7f070007;
        public static final int bjm_restart_preview = 0x7f070008;
        public static final int bjm_return_scan_result = 0x7f070009;
        public static final int bjm_search_book_contents_failed = 0x7f07000a;
        public static final int bjm_search_book_contents_succeeded = 0x7f07000b;
        public static final int bjm_gallery_text_title = 0x7f07000c;
        public static final int bjm_gallery_top = 0x7f07000d;
        public static final int bjm_gallery_ok = 0x7f07000e;
        public static final int bjm_gallery_cancel = 0x7f07000f;
        public static final int viewer = 0x7f070010;
        public static final int bjm_gallery_text = 0x7f070011;
        public static final int bjm_dialog_title = 0x7f070012;
        public static final int bjm_dialog_divider = 0x7f070013;
        public static final int bjm_dialog_buttons_layout = 0x7f070014;
        public static final int bjm_dialog_negative_btn_layout = 0x7f070015;
        public static final int bjm_dialog_negative_btn = 0x7f070016;
        public static final int bjm_dialog_positive_btn_layout = 0x7f070017;
        public static final int bjm_dialog_positive_btn = 0x7f070018;
        public static final int bjm_dialog_content_layout = 0x7f070019;
        public static final int bjm_dialog_content = 0x7f07001a;
        public static final int bjm_progress_message = 0x7f07001b;
        public static final int bjm_preview_view = 0x7f07001c;
        public static final int bjm_viewfinder_view = 0x7f07001d;
        public static final int bjm_qr_back = 0x7f07001e;
        public static final int clipImageLayout = 0x7f07001f;
        public static final int layout = 0x7f070020;
        public static final int okBtn = 0x7f070021;
        public static final int cancleBtn = 0x7f070022;
    }
    public static final class layout {
        public static final int bjm_gallery = 0x7f030000;
        public static final int bjm_gui_dialog = 0x7f030001;
        public static final int bjm_gui_progressbar = 0x7f030002;
        public static final int bjm_scan_activity_capture = 0x7f030003;
        public static final int crop_image_layout = 0x7f030004;
        public static final int main = 0x7f030005;
    }
    public static final class raw {
        public static final int qrcode_beep = 0x7f040000;
        public static final int realm_properties = 0x7f040001;
    }
    public static final class string {
        public static final int bjm_zaltador_hwy_QR_scan = 0x7f080001;
        public static final int bjm_zaltador_hwy_camera_null = 0x7f080003;
        public static final int bjm_zaltador_hwy_cancel = 0x7f080005;
        public static final int bjm_zaltador_hwy_ok = 0x7f080004;
        public static final int bjm_zaltador_hwy_scan_text = 0x7f080000;
        public static final int bjm_zaltador_hwy_tip = 0x7f080002;
        public static final int bjm_zaltador_sdk_power_allow = 0x7f080006;
        public static final int bjm_zaltador_sdk_power_toast_allow = 0x7f080007;
        public static final int bjm_cancel = 0x7f08000b;
        public static final int bjm_force_update = 0x7f080008;
        public static final int bjm_normal_update = 0x7f080009;
        public static final int bjm_ok = 0x7f08000a;
        public static final int bjm_yes = 0x7f08000c;
        public static final int bjm_no = 0x7f08000d;
        public static final int bjm_update_message = 0x7f08000e;
        public static final int bjm_choose_browser = 0x7f08000f;
        public static final int app_name = 0x7f080010;
    }
}
