package com.umeng.message.push;

public final class R {
    private R() {

    }

    public static final class string {
        private string() {

        }

        public static final int app_name = 2131755062;
    }

    public static final class id {
        private id() {

        }

        public static final int notification_bar_image = 2131231297;
        public static final int u_push_notification_icon = 2131231723;
        public static final int u_push_notification_title = 2131231724;
        public static final int u_push_notification_content = 2131231722;
        public static final int u_push_notification_banner_image = 2131231721;
        public static final int u_push_notification_top = 2131231725;
        public static final int umeng_ad_floataction_layout = 2131231727;
        public static final int umeng_ad_close = 2131231726;
        public static final int umeng_ad_img = 2131231728;
        public static final int umeng_ad_mark = 2131231729;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int umeng_union_close = 2131165756;
        public static final int umeng_union_close2 = 2131165757;
        public static final int umeng_union_mark = 2131165760;
        public static final int umeng_union_mark2 = 2131165761;
        public static final int umeng_union_floating_admark = 2131165758;
        public static final int umeng_union_floating_close = 2131165759;
    }

    public static final class layout {
        private layout() {

        }

        public static final int upush_bar_image_notification = 2131427633;
        public static final int upush_notification_banner = 2131427634;
        public static final int umeng_floataction_layout = 2131427630;
    }
}
