package mobi.evnevik.fingerscanner;

public final class R {
    public static final class anim {
        public static final int accessdenied_alpha=0x7f040000;
        public static final int line_translate=0x7f040001;
        public static final int open_frame_animation=0x7f040002;
    }
    public static final class array {
        public static final int unlock_condition=0x7f070000;
        public static final int unlock_condition_values=0x7f070001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int accessdenied=0x7f020000;
        public static final int buttomback=0x7f020001;
        public static final int centerback=0x7f020002;
        public static final int fp=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int open01=0x7f020005;
        public static final int open02=0x7f020006;
        public static final int open03=0x7f020007;
        public static final int open04=0x7f020008;
        public static final int open05=0x7f020009;
        public static final int open06=0x7f02000a;
        public static final int open07=0x7f02000b;
        public static final int open08=0x7f02000c;
        public static final int open09=0x7f02000d;
        public static final int open10=0x7f02000e;
        public static final int open11=0x7f02000f;
        public static final int open12=0x7f020010;
        public static final int open13=0x7f020011;
        public static final int open14=0x7f020012;
        public static final int scanningline=0x7f020013;
        public static final int topback=0x7f020014;
    }
    public static final class id {
        public static final int access_denied=0x7f090005;
        public static final int buttom_bg=0x7f090002;
        public static final int center_bg=0x7f090001;
        public static final int display_text=0x7f090007;
        public static final int fp=0x7f090003;
        public static final int scanning_line=0x7f090004;
        public static final int text_show=0x7f090006;
        public static final int top_bg=0x7f090000;
    }
    public static final class layout {
        public static final int fingerprint=0x7f030000;
    }
    public static final class raw {
        public static final int denied=0x7f060000;
        public static final int dot=0x7f060001;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int help=0x7f080003;
        public static final int tip_prefix=0x7f080001;
        public static final int tip_suffix=0x7f080002;
    }
    public static final class xml {
        public static final int settings=0x7f050000;
    }
}
