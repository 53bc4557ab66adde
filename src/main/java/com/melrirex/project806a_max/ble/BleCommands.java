/*
 * Holds the text codes written to the chair over BLE and the hex header prefixes that tell
 * incoming packet types apart. Each command has six colon-separated fields starting with 0A.
 * BleHelper.senCommand turns such a string into bytes through HexUtil.toSingleCommand and
 * HexUtil.hexToByte before writing it. RECEIVE_HEAD_1 and RECEIVE_HEAD_2 are matched with
 * startsWith in BleHelper.dataTransfer to choose how a packet is decoded.
 */
package com.melrirex.project806a_max.ble;

public class BleCommands {

    /**
     * The text reaches HexUtil.toSingleCommand unchanged, so each value, including single-digit
     * fields like those in SWITCH and PAUSE, should stay exactly as written.
     */
    public static final String CLEAN = "0A:00:00:00:00:00";//清零
    public static final String SWITCH = "0A:1:00:00:00:00";//开关机
    public static final String PAUSE = "0A:2:00:00:00:00";//暂停
    public static final String CHECK_OK = "0A:6:00:00:00:00";// 检测完成
    public static final String TIME_ADD = "0A:5:00:00:00:00";//时间增加
    public static final String KNEAD_POWER_ADD = "0A:40:00:00:00:00";//揉捏强度 加
    public static final String KNEAD_POWER_LESS = "0A:41:00:00:00:00";//揉捏强度：减
    public static final String TAP_SPEED_ADD = "0A:43:00:00:00:00";//拍打速度：增强
    public static final String TAP_SPEED_LESS = "0A:44:00:00:00:00";//拍打速度：减小
    /**
     * LEG_UP and LEG_DOWN (22, 23) and SMALL_LEG_UP and SMALL_LEG_DOWN (27, 26) are separate
     * pairs, with their up and down codes in opposite order.
     */
    public static final String LEG_UP = "0A:22:00:00:00:00";//小腿部 上升
    public static final String LEG_DOWN = "0A:23:00:00:00:00";//小腿部 下降
    /**
     * Although the two back-leg labels are the same, the commands differ: this one uses 24 and
     * BACK_DOWN_UP_LEG uses 25.
     */
    public static final String BACK_UP_DOWN_LEG = "0A:24:00:00:00:00";//背腿上升/下降
    public static final String BACK_DOWN_UP_LEG = "0A:25:00:00:00:00";//背腿上升/下降
    public static final String SMALL_LEG_DOWN = "0A:26:00:00:00:00";//小腿 下降
    public static final String SMALL_LEG_UP = "0A:27:00:00:00:00";//小腿 上升
    public static final String WIDTH_ADD = "0A:46:00:00:00:00";//宽度加
    public static final String WIDTH_REDUCE = "0A:47:00:00:00:00";//宽度减
    public static final String MOVEMENT_UP = "0A:49:00:00:00:00";//移动3D上升
    public static final String MOVEMENT_4D_ADD = "0A:51:00:00:00:00";//移动4D增加
    public static final String MOVEMENT_4D_LESS = "0A:52:00:00:00:00";//移动4D减少
    public static final String POINT = "0A:54:00:00:00:00";
    public static final String RANGE = "0A:55:00:00:00:00";//按摩范围调节
    public static final String SPOT = "0A:57:00:00:00:00";//按摩点
    public static final String TAP_SKILL = "0A:60:00:00:00:00";//敲击手法
    public static final String ZERO_GRAVITY = "0A:30:00:00:00:00";//零重力
    public static final String HOME = "0A:31:00:00:00:00";//归零
    public static final String GASBAG_POWER_ADD = "0A:70:00:00:00:00";//气囊强度 加
    public static final String GASBAG_POWER_LESS = "0A:71:00:00:00:00";//气囊强度 减
    public static final String SHOULDER_GAS = "0A:74:00:00:00:00";//肩部 气囊
    public static final String ARM_GAS = "0A:75:00:00:00:00";//手臂 气囊
    public static final String LEG_GAS = "0A:79:00:00:00:00";//腿部 气囊
    public static final String WAIST_GAS = "0A:78:00:00:00:00";//腰部 气囊
    /**
     * Pairs with MOVEMENT_UP (49), which is declared further up.
     */
    public static final String MOVEMENT_DOWN = "0A:50:00:00:00:00";//移动3D下降
    public static final String KNEAD_SKILL = "0A:59:00:00:00:00";//揉捏手法
    public static final String SHIATSU_SKILL = "0A:62:00:00:00:00";//指压手法
    public static final String ROLL_SKILL = "0A:58:00:00:00:00";//滚压手法
    public static final String RGB_LED = "0A:115:00:00:00:00";//RGB LED
    /**
     * The sixteen program ids use consecutive second fields, 120 through 135, in id order.
     */
    public static final String PROGRAM_ID1 = "0A:120:00:00:00:00";//程序id1
    public static final String PROGRAM_ID2 = "0A:121:00:00:00:00";//程序id2
    public static final String PROGRAM_ID3 = "0A:122:00:00:00:00";//程序id3
    public static final String PROGRAM_ID4 = "0A:123:00:00:00:00";//程序id4
    public static final String PROGRAM_ID5 = "0A:124:00:00:00:00";//程序id5
    public static final String PROGRAM_ID6 = "0A:125:00:00:00:00";//程序id6
    public static final String PROGRAM_ID7 = "0A:126:00:00:00:00";//程序id7
    public static final String PROGRAM_ID8 = "0A:127:00:00:00:00";//程序id8
    public static final String PROGRAM_ID9 = "0A:128:00:00:00:00";//程序id9
    public static final String PROGRAM_ID10 = "0A:129:00:00:00:00";//程序id10
    public static final String PROGRAM_ID11 = "0A:130:00:00:00:00";//程序id11
    public static final String PROGRAM_ID12 = "0A:131:00:00:00:00";//程序id12
    public static final String PROGRAM_ID13 = "0A:132:00:00:00:00";//程序id13
    public static final String PROGRAM_ID14 = "0A:133:00:00:00:00";//程序id14
    public static final String PROGRAM_ID15 = "0A:134:00:00:00:00";//程序id15
    public static final String PROGRAM_ID16 = "0A:135:00:00:00:00";//程序id16
    public static final String AIR = "0A:84:00:00:00:00";
    public static final String HEAT = "0A:103:00:00:00:00";//加热
    public static final String FOOT = "0A:111:00:00:00:00";
    public static final String CALF = "0A:110:00:00:00:00";//小腿
    /**
     * Unlike the commands above, these headers are plain hex with no separators.
     */
    public static final String SEND_HEAD = "AA01A0";//发送时头：AA01A0
    /**
     * dataTransfer decodes packets with this prefix as the full status report: power, pause,
     * skill, gasbag, heat, widths and the running program.
     */
    public static final String RECEIVE_HEAD_1 = "AA08B1";//时头1：AA08B1
    /**
     * Packets with this prefix carry the time, massage position and LED state.
     */
    public static final String RECEIVE_HEAD_2 = "AA08B2";//时头2
    public static final String RECEIVE_HEAD_3 = "AA08B3";//时头3

    /**
     * This group shares second field 68 and picks the body area and technique with the third
     * field; the labels write both fields together, as in 0x68B1.
     */
    public static final String SHOULDER_ROLL = "0A:68:B1:00:00:00";//肩部滚压 0x68B1
    public static final String BACK_ROLL_UP = "0A:68:C1:00:00:00";//背部滚压上 0x68C1
    public static final String BACK_ROLL_DOWN = "0A:68:C2:00:00:00";//背部滚压下0x68C2
    public static final String WAIST_ROLL_UP = "0A:68:D1:00:00:00";//腰部滚压上0x68D1
    public static final String WAIST_ROLL_DOWN = "0A:68:D2:00:00:00";//腰部滚压下0x68D2

    public static final String SHOULDER_SHIATSU = "0A:68:B5:00:00:00";//指压肩
    public static final String WAIST_SHIATSU = "0A:68:D8:00:00:00";//指压腰

    public static final String WAIST_KNEAD = "0A:68:D5:00:00:00";//腰部揉捏 0x68D5
    public static final String BACK_KNEAD = "0A:68:C5:00:00:00";//背部揉捏 0x68C5
    public static final String NECK_KNEAD = "0A:68:A3:00:00:00";//肩颈揉捏 0x68A3
    public static final String NECK_ROLL = "0A:68:A1:00:00:00";//颈口滚压0x68A1
    public static final String BACK_KNEAD_SHIATSU = "0A:68:C7:00:00:00";//背部揉捏加指压
}
