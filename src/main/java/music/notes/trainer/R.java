package music.notes.trainer;

public final class R {
    public static final class array {
        public static final int Clefs=0x7f080000;
        public static final int NoteNames=0x7f080001;
        public static final int SoundModes=0x7f080002;
    }
    public static final class attr {
        public static final int alignmentMode=0x7f010004;
        public static final int columnCount=0x7f010002;
        public static final int columnOrderPreserved=0x7f010006;
        public static final int layout_column=0x7f010009;
        public static final int layout_columnSpan=0x7f01000a;
        public static final int layout_gravity=0x7f01000b;
        public static final int layout_row=0x7f010007;
        public static final int layout_rowSpan=0x7f010008;
        public static final int orientation=0x7f010000;
        public static final int rowCount=0x7f010001;
        public static final int rowOrderPreserved=0x7f010005;
        public static final int useDefaultMargins=0x7f010003;
    }
    public static final class dimen {
        public static final int default_gap=0x7f060000;
    }
    public static final class drawable {
        public static final int alto=0x7f020000;
        public static final int baritone=0x7f020001;
        public static final int bass=0x7f020002;
        public static final int cancel=0x7f02001d;
        public static final int emptybanner=0x7f020003;
        public static final int exit=0x7f02001e;
        public static final int exitlayout_bg=0x7f02001f;
        public static final int gif=0x7f020020;
        public static final int ic_launcher=0x7f020021;
        public static final int icon=0x7f020004;
        public static final int mezzosoprano=0x7f020005;
        public static final int n0=0x7f020006;
        public static final int n1=0x7f020007;
        public static final int n10=0x7f020008;
        public static final int n11=0x7f020009;
        public static final int n12=0x7f02000a;
        public static final int n13=0x7f02000b;
        public static final int n14=0x7f02000c;
        public static final int n15=0x7f02000d;
        public static final int n16=0x7f02000e;
        public static final int n2=0x7f02000f;
        public static final int n3=0x7f020010;
        public static final int n4=0x7f020011;
        public static final int n5=0x7f020012;
        public static final int n6=0x7f020013;
        public static final int n7=0x7f020014;
        public static final int n8=0x7f020015;
        public static final int n9=0x7f020016;
        public static final int question=0x7f020017;
        public static final int soprano=0x7f020018;
        public static final int speaker=0x7f020019;
        public static final int tenor=0x7f02001a;
        public static final int treble=0x7f02001b;
        public static final int upgrade=0x7f02001c;
    }
    public static final class id {
        public static final int adLayout=0x7f050012;
        public static final int adView=0x7f050013;
        public static final int alignBounds=0x7f050002;
        public static final int alignMargins=0x7f050003;
        public static final int app1=0x7f05002b;
        public static final int app1name=0x7f05002d;
        public static final int app2=0x7f05002c;
        public static final int app2name=0x7f05002e;
        public static final int app3=0x7f05002f;
        public static final int app3name=0x7f050031;
        public static final int app4=0x7f050030;
        public static final int app4name=0x7f050032;
        public static final int bottom=0x7f050005;
        public static final int button1=0x7f050027;
        public static final int button2=0x7f050028;
        public static final int button3=0x7f050021;
        public static final int button4=0x7f050022;
        public static final int button5=0x7f050023;
        public static final int button6=0x7f050024;
        public static final int button7=0x7f050026;
        public static final int button8=0x7f050029;
        public static final int cancel=0x7f050034;
        public static final int center=0x7f05000c;
        public static final int center_horizontal=0x7f05000a;
        public static final int center_vertical=0x7f050008;
        public static final int clip_horizontal=0x7f05000f;
        public static final int clip_vertical=0x7f05000e;
        public static final int end=0x7f050011;
        public static final int exit=0x7f050033;
        public static final int fill=0x7f05000d;
        public static final int fill_horizontal=0x7f05000b;
        public static final int fill_vertical=0x7f050009;
        public static final int horizontal=0x7f050000;
        public static final int imageView1=0x7f05001b;
        public static final int imageView2=0x7f05001a;
        public static final int imageViewUp=0x7f050014;
        public static final int layout=0x7f050036;
        public static final int left=0x7f050006;
        public static final int linearLayout1=0x7f050015;
        public static final int linearLayout3=0x7f050018;
        public static final int right=0x7f050007;
        public static final int rootLayout=0x7f05002a;
        public static final int spinner1=0x7f05001d;
        public static final int spinner2=0x7f05001e;
        public static final int start=0x7f050010;
        public static final int startAppBanner=0x7f050035;
        public static final int tableLayout1=0x7f05001f;
        public static final int tableRow1=0x7f050020;
        public static final int tableRow2=0x7f050025;
        public static final int textView2=0x7f050016;
        public static final int textView3=0x7f050017;
        public static final int textView4=0x7f050019;
        public static final int top=0x7f050004;
        public static final int tvAnswer=0x7f05001c;
        public static final int vertical=0x7f050001;
    }
    public static final class layout {
        public static final int exit_layout=0x7f030001;
        public static final int main=0x7f030000;
        public static final int widget=0x7f030002;
    }
    public static final class raw {
        public static final int note_template=0x7f040000;
    }
    public static final class string {
        public static final int A=0x7f070001;
        public static final int B=0x7f070002;
        public static final int C=0x7f070003;
        public static final int D=0x7f070004;
        public static final int E=0x7f070005;
        public static final int F=0x7f070006;
        public static final int G=0x7f070007;
        public static final int app_name=0x7f070000;
        public static final int clef=0x7f070008;
        public static final int ifyouenjoy=0x7f07000c;
        public static final int no=0x7f07000a;
        public static final int plsrate=0x7f07000d;
        public static final int rate=0x7f07000b;
        public static final int remind=0x7f07000e;
        public static final int yes=0x7f070009;
    }
    public static final class xml {
        public static final int wallpaper=0x7f090000;
        public static final int widget=0x7f090001;
    }
}
