package com.example.simpleplayer;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020005;
    }
    public static final class id {
        public static final int play=0x7f0c0013;
        public static final int play_view=0x7f0c0015;
        public static final int preview=0x7f0c0014;
        public static final int start_encode=0x7f0c0010;
        public static final int stop_encode=0x7f0c0011;
        public static final int url=0x7f0c0012;
    }
    public static final class layout {
        public static final int activity_play=0x7f030000;
        public static final int encode_activity=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070031;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070030;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
