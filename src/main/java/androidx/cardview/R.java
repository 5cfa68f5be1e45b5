package androidx.cardview;

public final class R {
    public static final class attr {

        public static final int cardBackgroundColor = 0x7f04008e;
        public static final int cardCornerRadius = 0x7f04008f;
        public static final int cardElevation = 0x7f040090;
        public static final int cardMaxElevation = 0x7f040092;
        public static final int cardPreventCornerOverlap = 0x7f040093;
        public static final int cardUseCompatPadding = 0x7f040094;
        public static final int cardViewStyle = 0x7f040095;
        public static final int contentPadding = 0x7f0400fb;
        public static final int contentPaddingBottom = 0x7f0400fc;
        public static final int contentPaddingLeft = 0x7f0400fd;
        public static final int contentPaddingRight = 0x7f0400fe;
        public static final int contentPaddingTop = 0x7f0400ff;


        private attr() {
        }
    }

    public static final class color {

        public static final int cardview_dark_background = 0x7f060045;
        public static final int cardview_light_background = 0x7f060046;
        public static final int cardview_shadow_end_color = 0x7f060047;
        public static final int cardview_shadow_start_color = 0x7f060048;


        private color() {
        }
    }

    public static final class dimen {

        public static final int cardview_compat_inset_shadow = 0x7f07005d;
        public static final int cardview_default_elevation = 0x7f07005e;
        public static final int cardview_default_radius = 0x7f07005f;


        private dimen() {
        }
    }

    public static final class style {

        public static final int Base_CardView = 0x7f120010;
        public static final int CardView = 0x7f1200e3;
        public static final int CardView_Dark = 0x7f1200e4;
        public static final int CardView_Light = 0x7f1200e5;


        private style() {
        }
    }

    public static final class styleable {

        public static final int CardView[] = {
                0x101013f, 0x1010140, 0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040092, 0x7f040093, 0x7f040094,
                0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe, 0x7f0400ff
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;


        private styleable() {
        }
    }


    private R() {
    }
}
