package com.quariro.lib.anagrammer;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f0200bc;
    }
    public static final class layout {
        public static final int main=0x7f040036;
    }
    public static final class raw {
        public static final int common=0x7f070000;
        public static final int common_txt=0x7f070001;
    }
    public static final class string {
        public static final int app_name=0x7f080074;
        public static final int hello=0x7f080092;
    }
}
