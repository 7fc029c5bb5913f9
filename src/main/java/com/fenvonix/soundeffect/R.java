package com.fenvonix.soundeffect;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427357;
        public static final int activity_record = 2131427358;
        public static final int activity_sound_delete = 2131427359;
        public static final int bottom_layout = 2131427360;
        public static final int index_1 = 2131427378;
        public static final int index_2 = 2131427379;
        public static final int index_3 = 2131427380;
        public static final int item = 2131427381;
        public static final int item_del = 2131427382;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131230771;
        public static final int bt_discard = 2131230812;
        public static final int bt_pause_resume = 2131230813;
        public static final int bt_play = 2131230814;
        public static final int bt_save = 2131230815;
        public static final int bt_start = 2131230816;
        public static final int bt_stop = 2131230817;
        public static final int button1 = 2131230818;
        public static final int button2 = 2131230819;
        public static final int button3 = 2131230820;
        public static final int com_voice_time = 2131230843;
        public static final int content_container = 2131230848;
        public static final int et_filename = 2131230891;
        public static final int gv = 2131230917;
        public static final int img_delete = 2131230930;
        public static final int img_info = 2131230931;
        public static final int iv_voice_img = 2131230938;
        public static final int iv_voice_img1 = 2131230939;
        public static final int mgr_delete = 2131230972;
        public static final int pause = 2131231031;
        public static final int play_layout = 2131231035;
        public static final int record_layout = 2131231042;
        public static final int stop = 2131231103;
        public static final int tab_bt_1 = 2131231108;
        public static final int tab_bt_2 = 2131231109;
        public static final int tab_bt_3 = 2131231110;
        public static final int tab_bt_4 = 2131231111;
        public static final int tab_bt_5 = 2131231112;
        public static final int tab_bt_6 = 2131231113;
        public static final int tab_bt_7 = 2131231114;
        public static final int tab_container = 2131231115;
        public static final int tab_item_container = 2131231116;
        public static final int tv_record_config = 2131231168;
        public static final int txt1 = 2131231170;
        public static final int txt2 = 2131231171;
        public static final int txt3 = 2131231172;
        public static final int xxx = 2131231188;

        private id() {
        }
    }

    public static final class drawable {
        public static final int bt_dynamic_del = 2131165271;
        public static final int ic_launcher_background1 = 2131165288;
        public static final int ic_launcher_foreground = 2131165289;
        public static final int ic_launcher_foreground_round = 2131165290;
        public static final int list_bg_transparent = 2131165298;
        public static final int mic_default = 2131165309;
        public static final int mic_selected = 2131165310;
        public static final int normal_bg = 2131165322;
        public static final int tab_icon_01 = 2131165337;
        public static final int tab_icon_02 = 2131165338;
        public static final int tab_icon_03 = 2131165339;
        public static final int tab_icon_04 = 2131165340;
        public static final int tab_icon_05 = 2131165341;
        public static final int tab_icon_06 = 2131165342;
        public static final int tab_icon_07 = 2131165343;
        public static final int tab_select_bg = 2131165344;

        private drawable() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034303;
        public static final int purple_500 = 2131034304;
        public static final int purple_700 = 2131034305;
        public static final int sel_tab_text_color = 2131034313;
        public static final int sel_text_color = 2131034314;
        public static final int tab_bar_bg = 2131034321;
        public static final int tab_item_bg_def = 2131034322;
        public static final int tab_item_bg_select = 2131034323;
        public static final int teal_200 = 2131034324;
        public static final int teal_700 = 2131034325;
        public static final int top_bar_bg_color = 2131034330;
        public static final int transparent = 2131034331;
        public static final int white = 2131034332;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689504;
        public static final int customize_effect = 2131689513;
        public static final int delete = 2131689514;
        public static final int discard = 2131689515;
        public static final int load_from_recording = 2131689523;
        public static final int load_from_storage = 2131689524;
        public static final int manager = 2131689525;
        public static final int no_permissions = 2131689581;
        public static final int pause = 2131689587;
        public static final int play = 2131689588;
        public static final int quit = 2131689589;
        public static final int resume = 2131689590;
        public static final int save = 2131689591;
        public static final int start = 2131689593;
        public static final int stop = 2131689595;
        public static final int try_again = 2131689596;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_SoundEffect = 2131755475;

        private style() {
        }
    }
}
