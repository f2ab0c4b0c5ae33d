package hu.fendalor.homero;

public final class R {
    public static final class array {
        public static final int temperature_scale=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int bg2small=0x7f020000;
        public static final int gomb=0x7f020001;
        public static final int hum=0x7f020002;
        public static final int hum2=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int press=0x7f020005;
        public static final int press2=0x7f020006;
        public static final int refresh=0x7f020007;
        public static final int settings=0x7f020008;
        public static final int settings_hover=0x7f020009;
        public static final int settings_tab=0x7f02000a;
        public static final int splash=0x7f02000b;
        public static final int temp=0x7f02000c;
        public static final int temp2=0x7f02000d;
        public static final int weather=0x7f02000e;
        public static final int weather_hover=0x7f02000f;
        public static final int weather_tab=0x7f020010;
        public static final int widget_bg=0x7f020011;
    }
    public static final class id {
        public static final int calibr_hum_label=0x7f09001d;
        public static final int calibr_press_label=0x7f09001b;
        public static final int calibr_temp_label=0x7f090019;
        public static final int imageButton=0x7f090016;
        public static final int imageView=0x7f090010;
        public static final int imageView2=0x7f090014;
        public static final int imageView3=0x7f090015;
        public static final int seekBar=0x7f090018;
        public static final int seekBar2=0x7f09001a;
        public static final int seekBar3=0x7f09001c;
        public static final int spinner=0x7f090017;
        public static final int textView=0x7f09000f;
        public static final int textView10=0x7f090001;
        public static final int textView11=0x7f090007;
        public static final int textView12=0x7f090008;
        public static final int textView13=0x7f090009;
        public static final int textView14=0x7f09000a;
        public static final int textView15=0x7f09000b;
        public static final int textView16=0x7f09000c;
        public static final int textView17=0x7f09000d;
        public static final int textView18=0x7f09000e;
        public static final int textView19=0x7f090013;
        public static final int textView2=0x7f090011;
        public static final int textView3=0x7f090012;
        public static final int textView4=0x7f090000;
        public static final int textView5=0x7f090002;
        public static final int textView6=0x7f090003;
        public static final int textView7=0x7f090004;
        public static final int textView8=0x7f090005;
        public static final int textView9=0x7f090006;
    }
    public static final class layout {
        public static final int activity_home=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_settings=0x7f030002;
        public static final int activity_splash=0x7f030003;
    }
    public static final class menu {
        public static final int home=0x7f080000;
        public static final int main=0x7f080001;
        public static final int splash=0x7f080002;
    }
    public static final class string {
        public static final int action_settings=0x7f060015;
        public static final int app_name=0x7f060000;
        public static final int avg=0x7f060001;
        public static final int calibr_hum=0x7f060002;
        public static final int calibr_press=0x7f060003;
        public static final int calibr_temp=0x7f060004;
        public static final int clear=0x7f060005;
        public static final int clear_history_button=0x7f060006;
        public static final int clear_history_dialog_after_delete=0x7f060007;
        public static final int clear_history_dialog_mess=0x7f060008;
        public static final int clear_history_dialog_no=0x7f060009;
        public static final int clear_history_dialog_title=0x7f06000a;
        public static final int clear_history_dialog_yes=0x7f06000b;
        public static final int hello_world=0x7f060016;
        public static final int hum=0x7f06000c;
        public static final int max=0x7f06000d;
        public static final int min=0x7f06000e;
        public static final int press=0x7f06000f;
        public static final int temp=0x7f060010;
        public static final int temperature_prompt=0x7f060011;
        public static final int temperature_scale=0x7f060012;
        public static final int temperature_scale_changed=0x7f060013;
        public static final int title_activity_home=0x7f060014;
        public static final int title_activity_splash=0x7f060017;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class xml {
        public static final int press_widget_provider=0x7f040000;
        public static final int temp_widget_provider=0x7f040001;
    }
}
