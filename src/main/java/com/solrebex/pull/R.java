package com.solrebex.pull;

public final class R {

    public static final class attr {
        public static final int adapterViewBackground = 2130771987;
        public static final int headerBackground = 2130771988;
        public static final int headerTextColor = 2130771989;
        public static final int mode = 2130771990;
    }

    public static final class color {
        public static final int black = 2131361794;
        public static final int blue = 2131361795;
        public static final int gold = 2131361792;
        public static final int gray = 2131361801;
        public static final int green = 2131361797;
        public static final int orange = 2131361799;
        public static final int pink = 2131361800;
        public static final int red = 2131361796;
        public static final int white = 2131361793;
        public static final int yellow = 2131361798;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837723;
        public static final int lv_backtotop = 2130837804;
        public static final int pulltorefresh_down_arrow = 2130837878;
        public static final int pulltorefresh_up_arrow = 2130837879;
    }

    public static final class id {
        public static final int both = 2131230723;
        public static final int gridview = 2131230720;
        public static final int lv_backtotop = 2131231104;
        public static final int pullDownFromTop = 2131230726;
        public static final int pullUpFromBottom = 2131230729;
        public static final int pull_refresh_expandable_list = 2131231096;
        public static final int pull_refresh_grid = 2131231097;
        public static final int pull_refresh_list = 2131231103;
        public static final int pull_refresh_scrollview = 2131231105;
        public static final int pull_refresh_webview = 2131231106;
        public static final int pull_to_refresh_image = 2131231100;
        public static final int pull_to_refresh_progress = 2131231099;
        public static final int pull_to_refresh_text = 2131231098;
        public static final int sample_expandview = 2131231060;
        public static final int sample_girdview = 2131231059;
        public static final int sample_listview = 2131231058;
        public static final int sample_scrollview = 2131231062;
        public static final int sample_webview = 2131231061;
        public static final int webview = 2131230721;
    }

    public static final class layout {
        public static final int main = 2130903157;
        public static final int pull_to_refresh_expandable_list = 2130903170;
        public static final int pull_to_refresh_grid = 2130903171;
        public static final int pull_to_refresh_header = 2130903172;
        public static final int pull_to_refresh_list = 2130903175;
        public static final int pull_to_refresh_scrollview = 2130903176;
        public static final int pull_to_refresh_webview = 2130903177;
        public static final int text = 2130903193;
    }

    public static final class string {
        public static final int hello = 2131296340;
        public static final int pull_app_name = 2131296341;
        public static final int pull_to_refresh_pull_label = 2131296256;
        public static final int pull_to_refresh_refreshing_label = 2131296258;
        public static final int pull_to_refresh_release_label = 2131296257;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990};
        public static final int PullToRefresh_adapterViewBackground = 19;
        public static final int PullToRefresh_headerBackground = 20;
        public static final int PullToRefresh_headerTextColor = 21;
        public static final int PullToRefresh_mode = 22;
    }
}
