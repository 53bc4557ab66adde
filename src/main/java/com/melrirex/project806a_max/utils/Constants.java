/*
 * App-wide constants: a test-mode flag, fully qualified class names for three activities, in the
 * form AppUtil.getTopActivity returns, and three UUID strings.
 */
package com.melrirex.project806a_max.utils;

/**
 * 常量
 */
public class Constants {

    /**
     * 启用测试模式
     */
    public static final boolean isTest=false;

    /**
     * 首页
     */
    public static final String MAIN="com.melrirex.project806a_max.ui.main.MainActivity";

    /**
     * 自动程序详情页面
     */
    public static final String DETAIL_PROFESSIONAL = "com.melrirex.project806a_max.ui.professional.ProfessionalDetailActivity";

    /**
     * 手动调节
     */
    public static final String DETAIL_ADVANCED = "com.melrirex.project806a_max.ui.advance.AdvancedActivity";

    /**
     * Three uppercase UUID strings in standard hyphenated form.
     */
    public static final String[] ZXUUIDS = new String[]{"0000FFF0-0000-1000-8000-00805F9B34FB",
            "8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3",
            "0734594A-A8E7-4B1A-A6B1-CD5243059A57"};
}
