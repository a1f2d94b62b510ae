package ngd.p_0002;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int arcanographics08_v1=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int mytexture46=0x7f020002;
        public static final int texture19_v1=0x7f020003;
        public static final int texture22_v1=0x7f020004;
        public static final int texture24_v1=0x7f020005;
    }
    public static final class id {
        public static final int menu_settings=0x7f080000;
    }
    public static final class layout {
        public static final int activity_open_gles20_complete=0x7f030000;
    }
    public static final class menu {
        public static final int activity_open_gles20_complete=0x7f070000;
    }
    public static final class raw {
        public static final int abspann05=0x7f040000;
        public static final int bing01=0x7f040001;
        public static final int claps01=0x7f040002;
        public static final int drei_01=0x7f040003;
        public static final int eins_01=0x7f040004;
        public static final int fragmentshader=0x7f040005;
        public static final int fs_background_congratulations01=0x7f040006;
        public static final int fs_background_demoscreen01=0x7f040007;
        public static final int fs_background_level1=0x7f040008;
        public static final int fs_background_level2=0x7f040009;
        public static final int fs_background_level3=0x7f04000a;
        public static final int fs_background_level4=0x7f04000b;
        public static final int fs_background_level5=0x7f04000c;
        public static final int fs_background_level6=0x7f04000d;
        public static final int fs_background_level7=0x7f04000e;
        public static final int fs_background_level8=0x7f04000f;
        public static final int fs_background_level9=0x7f040010;
        public static final int fs_menu_background=0x7f040011;
        public static final int fs_titlebackground=0x7f040012;
        public static final int hihat01=0x7f040013;
        public static final int introsound_02=0x7f040014;
        public static final int loop03=0x7f040015;
        public static final int loop05=0x7f040016;
        public static final int los_01=0x7f040017;
        public static final int out02=0x7f040018;
        public static final int recording02_edit03_mono_2=0x7f040019;
        public static final int recording03_edit03_mono_2=0x7f04001a;
        public static final int snare02=0x7f04001b;
        public static final int vertexshader=0x7f04001c;
        public static final int vs_background_congratulations01=0x7f04001d;
        public static final int vs_background_demoscreen01=0x7f04001e;
        public static final int vs_background_level1=0x7f04001f;
        public static final int vs_background_level2=0x7f040020;
        public static final int vs_background_level3=0x7f040021;
        public static final int vs_background_level4=0x7f040022;
        public static final int vs_background_level5=0x7f040023;
        public static final int vs_background_level6=0x7f040024;
        public static final int vs_background_level7=0x7f040025;
        public static final int vs_background_level8=0x7f040026;
        public static final int vs_background_level9=0x7f040027;
        public static final int vs_menu_background=0x7f040028;
        public static final int vs_titlebackground=0x7f040029;
        public static final int zuschlecht_01=0x7f04002a;
        public static final int zwei_01=0x7f04002b;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
