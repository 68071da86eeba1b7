package com.xw.repo;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int x_clearDrawable = 0x7f04043f;
        public static final int x_disableClear = 0x7f040440;
        public static final int x_disableEmoji = 0x7f040441;
        public static final int x_hidePwdDrawable = 0x7f040442;
        public static final int x_pattern = 0x7f040443;
        public static final int x_separator = 0x7f040444;
        public static final int x_showPwdDrawable = 0x7f040445;
        public static final int x_togglePwdDrawableEnable = 0x7f040446;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int x_et_svg_ic_clear_24dp = 0x7f080366;
        public static final int x_et_svg_ic_hide_password_24dp = 0x7f080367;
        public static final int x_et_svg_ic_show_password_24dp = 0x7f080368;

        private drawable() {
        }
    }

    public static final class styleable {
        public static final int[] XEditText = {
                R.attr.x_clearDrawable,
                R.attr.x_disableClear,
                R.attr.x_disableEmoji,
                R.attr.x_hidePwdDrawable,
                R.attr.x_pattern,
                R.attr.x_separator,
                R.attr.x_showPwdDrawable,
                R.attr.x_togglePwdDrawableEnable,
        };

        public static final int XEditText_x_clearDrawable = 0;
        public static final int XEditText_x_disableClear = 1;
        public static final int XEditText_x_disableEmoji = 2;
        public static final int XEditText_x_hidePwdDrawable = 3;
        public static final int XEditText_x_pattern = 4;
        public static final int XEditText_x_separator = 5;
        public static final int XEditText_x_showPwdDrawable = 6;
        public static final int XEditText_x_togglePwdDrawableEnable = 7;

        private styleable() {
        }
    }
}
