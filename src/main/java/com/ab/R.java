package com.ab;

public final class R {
    public static final class attr {
        /**  自定义 Header
         */
        public static int header=0x7f010001;
        /**  自定义 Header 的高度
         */
        public static int headerHeight=0x7f010002;
        /**  自定义 Header 显示出来的值
         */
        public static int headerVisibleHeight=0x7f010003;
        /**  内边框的颜色
         */
        public static int border_inside_color=0x7f010005;
        /**  外边框的颜色
         */
        public static int border_outside_color=0x7f010006;
        /**  边框的宽度
         */
        public static int border_thickness=0x7f010004;
        /**  画笔颜色
         */
        public static int roundColor=0x7f010007;
        /**  画笔进度的颜色
         */
        public static int roundProgressColor=0x7f010008;
        /**  宽度
         */
        public static int roundWidth=0x7f010009;
        /**  文字的颜色
         */
        public static int textColor=0x7f01000a;
        /**  文字的大小
         */
        public static int textSize=0x7f01000b;
        /**  最大进度
         */
        public static int max=0x7f01000c;
        /**  风格
         */
        public static int style=0x7f01000e;
        /**  显示中间的进度
         */
        public static int textIsDisplayable=0x7f01000d;
        /**  波纹的透明度
         */
        public static int rv_alpha=0x7f01000f;
        /**  波纹的刷新间隔
         */
        public static int rv_framerate=0x7f010010;
        /**  波纹效果持续的时间
         */
        public static int rv_rippleDuration=0x7f010011;
        /**  缩放效果持续的时间
         */
        public static int rv_zoomDuration=0x7f010012;
        /**  波纹的颜色
         */
        public static int rv_color=0x7f010013;
        /**  波纹是否居中
         */
        public static int rv_centered=0x7f010014;
        /**  波纹的类型
         */
        public static int rv_type=0x7f010015;
        /**  波纹的间隙距离
         */
        public static int rv_ripplePadding=0x7f010016;
        /**  动画的类型
         */
        public static int rv_zoom=0x7f010017;
        /**  缩放的尺寸
         */
        public static int rv_zoomScale=0x7f010018;
        /**  进度条在未完成时右边的文字
         */
        public static int pb_textProgress=0x7f010019;
        /**  进度条在完成时右边的文字
         */
        public static int pb_textComplete=0x7f01001a;
        /**  进度条在失败时右边的文字
         */
        public static int pb_textError=0x7f01001b;
        /**  进度条在未完成时百分比条的颜色
         */
        public static int pb_colorProgress=0x7f01001c;
        /**  进度条在完成时百分比条的颜色
         */
        public static int pb_colorComplete=0x7f01001d;
        /**  进度条在失败时百分比条的颜色
         */
        public static int pb_colorError=0x7f01001e;
        /**  进度条默认颜色
         */
        public static int pb_colorNormal=0x7f010020;
        /**  进度条点击后的颜色
         */
        public static int pb_colorPressed=0x7f01001f;
        /**  圆角
         */
        public static int pb_cornerRadius=0x7f010021;
        /**  不能滑动时右边的填充距离
         */
        public static int rightPadding=0x7f010000;
    }
    public static final class color {
        public static int transparent=0x7f070009;
        public static int text_black=0x7f07000a;
        public static int text_grey=0x7f07000b;
        public static int main_bg=0x7f07000c;
        public static int red_backgrounds=0x7f07000d;
        public static int bg_btn_red_pressed=0x7f07000e;
        public static int zhanlan_color=0x7f07000f;
        public static int rippelColor=0x7f070010;
    }
    public static final class drawable {
        public static int anim_progress=0x7f020009;
        public static int bg_account_normal=0x7f020014;
        public static int bkg_img_default=0x7f020022;
        public static int bottom=0x7f020037;
        public static int button_more=0x7f020049;
        public static int ic_launcher=0x7f020079;
        public static int left_bottom=0x7f020090;
        public static int left_top=0x7f020091;
        public static int loading=0x7f020095;
        /**  图片没有,的默认图片
         */
        public static int pictures_no=0x7f0200a3;
        public static int progress=0x7f0200a5;
        public static int right=0x7f0200b1;
        public static int scrollview_header=0x7f0200b4;
        public static int selector_text_style_no=0x7f0200c5;
        public static int selector_text_style_yes=0x7f0200c6;
    }
    public static final class id {
        /**  将波纹绘制到组件的填充区域中
         */
        public static int FILL=0x7f0d0000;
        /**  将波纹绘制到组件的边缘
         */
        public static int STROKE=0x7f0d0001;
        /**  波纹的形状是双环，且有特殊的动画效果
         */
        public static int doubleRipple=0x7f0d0002;
        /**  波纹的形状是矩形
         */
        public static int rectangle=0x7f0d0003;
        /**  波纹的形状是圆环
         */
        public static int simpleRipple=0x7f0d0004;
        public static int background_img=0x7f0d006b;
        public static int scroll_view=0x7f0d006c;
        /**  自定义的滚动视图的 header
         */
        public static int scroll_view_head=0x7f0d006d;
        public static int user_post=0x7f0d006f;
        public static int attention_user=0x7f0d006e;
        public static int user_book=0x7f0d0070;
        public static int user_avatar=0x7f0d0071;
        public static int user_name=0x7f0d0072;
        public static int user_divider_layout=0x7f0d0073;
        public static int user_des=0x7f0d0074;
        public static int feedback_text_view=0x7f0d0075;
        public static int update_text_view=0x7f0d0076;
        public static int about_text_view=0x7f0d0077;
        public static int loadingImageView=0x7f0d007e;
        public static int id_tv_loadingmsg=0x7f0d00a6;
        public static int dialog_title=0x7f0d00a0;
        public static int dialog_content=0x7f0d00a1;
        public static int btn_no_restart=0x7f0d00a4;
        public static int btn_yes_restart=0x7f0d00a5;
        public static int edittext=0x7f0d00a2;
        public static int textView3=0x7f0d00a3;
        public static int indicator=0x7f0d00de;
        public static int image=0x7f0d00da;
        public static int loading=0x7f0d00db;
        public static int pager=0x7f0d00dc;
    }
    public static final class layout {
        /**  自定义滚动视图的布局
         */
        public static int activity_pull_scroll_view=0x7f03001b;
        public static int common_dialog=0x7f03002f;
        public static int commonprogressdialog=0x7f030030;
        public static int image_detail_fragment=0x7f03003b;
        public static int image_detail_pager=0x7f03003c;
        public static int main=0x7f030048;
    }
    public static final class string {
        public static int viewpager_indicator=0x7f08004d;
    }
    public static final class style {
        public static int WiFiListTheme=0x7f090004;
        public static int ButtonTop=0x7f090006;
        public static int ButtonBottom=0x7f090007;
        public static int ButtonConnect=0x7f090008;
        public static int ListText=0x7f09000b;
        /**  列表项中黑色12sp字体
         */
        public static int ListTextSummary=0x7f09000d;
        public static int common_text=0x7f090018;
        /**  黑色18sp字体
         */
        public static int common_black_18_text=0x7f09001f;
        public static int common_black_16_text=0x7f090021;
        public static int common_16_text=0x7f09001d;
        public static int common_18_text=0x7f09001c;
        public static int common_black_12_text=0x7f090023;
        public static int common_black_14_text=0x7f090022;
        public static int common_14_text=0x7f09001e;
        public static int common_grey_14_text=0x7f090025;
        public static int common_grey_16_text=0x7f090024;
        public static int common_white_14_text=0x7f090026;
        public static int common_white_16_text=0x7f090027;
        public static int common_white_18_text=0x7f090028;
        public static int AnimationActivity=0x7f090016;
        public static int AnimBottom=0x7f090014;
        public static int AppBaseTheme=0x7f090002;
        public static int AppNoTitleTheme=0x7f090003;
        public static int AppTheme=0x7f090000;
        public static int Button=0x7f090005;
        public static int CustomDialog=0x7f090010;
        public static int CustomProgressDialog=0x7f090011;
        public static int CustomProgressStyle=0x7f09000f;
        public static int ListTextTitle=0x7f09000c;
        public static int MoreBottom=0x7f090013;
        public static int Transparent=0x7f090015;
        public static int WiFiListAnimationActivity=0x7f090017;
        public static int common_black_text=0x7f090019;
        public static int common_grey_18_text=0x7f090020;
        public static int common_grey_text=0x7f09001a;
        public static int common_white_text=0x7f09001b;
        public static int dialog=0x7f09000e;
        public static int help_content=0x7f09000a;
        public static int help_title=0x7f090009;
        public static int myAnimStyleDialog=0x7f090012;
    }
    public static final class styleable {
        /**  自定义的皮尔滚动的 scrollview
         */
        public static final int[] PullScrollView={
					0x7f010001, 0x7f010002, 0x7f010003
					};
        public static int PullScrollView_header=0;
        public static int PullScrollView_headerHeight=1;
        public static int PullScrollView_headerVisibleHeight=2;
        public static final int[] RoundProgressBar={
					0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 
					0x7f01000d, 0x7f01000e
					};
        public static int RoundProgressBar_textColor=3;
        public static int RoundProgressBar_max=5;
        public static int RoundProgressBar_roundWidth=2;
        public static int RoundProgressBar_roundProgressColor=1;
        public static int RoundProgressBar_roundColor=0;
        public static int RoundProgressBar_textIsDisplayable=6;
        public static int RoundProgressBar_textSize=4;
        public static int RoundProgressBar_style=7;
        public static final int[] RippleView={
					0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
					0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
					};
        public static int RippleView_rv_alpha=0;
        public static int RippleView_rv_zoomScale=9;
        public static int RippleView_rv_framerate=1;
        public static int RippleView_rv_zoom=8;
        /**  Specifies the animation time.
         */
        public static int RippleView_rv_zoomDuration=3;
        public static int RippleView_rv_centered=5;
        /**  Specifies the color of the ripple.
         */
        public static int RippleView_rv_color=4;
        public static int RippleView_rv_type=6;
        public static int RippleView_rv_ripplePadding=7;
        /**  Specifies the animation time.
         */
        public static int RippleView_rv_rippleDuration=2;
        public static final int[] ProcessButton={
					0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
					};
        public static int FlatButton_pb_colorNormal=1;
        public static int ProcessButton_pb_colorError=5;
        public static int ProcessButton_pb_colorComplete=4;
        public static int ProcessButton_pb_colorProgress=3;
        public static int FlatButton_pb_colorPressed=0;
        public static int ProcessButton_pb_textComplete=1;
        public static int ProcessButton_pb_textProgress=0;
        public static int ProcessButton_pb_textError=2;
        public static int FlatButton_pb_cornerRadius=2;
        public static final int[] FlatButton={
					0x7f01001f, 0x7f010020, 0x7f010021
					};
        public static int SlidingMenu_rightPadding=0;
        public static final int[] SlidingMenu={
					0x7f010000
					};
        public static final int[] roundedimageview={
					0x7f010004, 0x7f010005, 0x7f010006
					};
        public static int roundedimageview_border_thickness=0;
        public static int roundedimageview_border_inside_color=1;
        public static int roundedimageview_border_outside_color=2;
    }
    public static final class anim {
        public static int dialog_enter=0x7f040000;
        public static int dialog_exit=0x7f040001;
        public static int more_bottom_in=0x7f040004;
        public static int more_bottom_out=0x7f040005;
        public static int slide_right_in=0x7f040006;
        public static int slide_right_out=0x7f040007;
    }
}
