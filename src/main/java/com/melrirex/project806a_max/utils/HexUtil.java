/*
 * Converts between byte arrays and uppercase hex strings, and builds command frames.
 * toSingleCommand splits a colon-separated command and turns its second segment from decimal into
 * two hex digits with intToHex. It then prefixes BleCommands.SEND_HEAD and appends a one-byte
 * checksum that addHexString computes. hexToByte also feeds AppUtil.getByteInPosition.
 */
package com.melrirex.project806a_max.utils;

import android.util.Log;

import com.melrirex.project806a_max.ble.BleCommands;

/**
 * Hex转换工具类
 */
public class HexUtil {

    private static final String TAG="HexUtil";

    /**
     * 将byte[]转为String
     * @param b
     * @return
     */
    public static String byte2Hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // & 0XFF maps a signed byte to 0..255, so -1 gives "ff" rather than "ffffffff".
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        // Two characters per input byte; an empty array gives "".
        return hs.toUpperCase();
    }

    /**
     * byte数据转为16进制格式后结果为两位
     * @param value
     * @return
     */
    private static String intToHex(int value) {
        String toReturn = Integer.toHexString(value);
        if (toReturn.length() < 2) {
            toReturn = zeros(2 - toReturn.length()) + toReturn;
        } else if (toReturn.length() > 2) {
            // Keeps only the last two digits, e.g. 300 gives "12c", then "2C"; -1 gives
            // "ffffffff", then "FF".
            toReturn = toReturn.substring(toReturn.length() - 2, toReturn.length());
        }
        return toReturn.toUpperCase();
    }

    private static String zeros(int number) {
        String toReturn = "";
        for (int i = 0; i < number; i++) {
            toReturn += "0";
        }
        return toReturn;
    }
    public static byte[] hexToByte(String hexString) {
        if(hexString==null||hexString.equals(""))return null;
        hexString=hexString.toUpperCase();
        // An odd length drops the last character, e.g. "ABC" yields one byte.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        Log.i(TAG,"hexToByte --- hexString = "+hexString);
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Example: "3F" gives 3 << 4 | 15 = 0x3F. Uppercasing first lets lowercase digits
            // match.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos +1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Any character outside the sixteen gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 生成单条命令，第二段十进制数转为两位十六进制
     * @param command :分隔
     * @return 头+数据+校验
     */
    public static String toSingleCommand(String command) {
        String[] str = command.split(":");
        // The command needs at least two segments, and the second must parse as a decimal int.
        str[1] = intToHex(Integer.parseInt(str[1]));
        String tmp = "";
        for (String s : str) {
            tmp += s;
        }
        String frame = BleCommands.SEND_HEAD+tmp;
        String sum = addHexString(frame);
        // The checksum is the low byte of the sum of every byte in the frame, head included.
        // Example: frame bytes AA, 01, 84 sum to 0x12F, so "2F" is appended.
        return  frame+sum.substring(sum.length() - 2, sum.length());
    }

    /**
     * 按字节累加十六进制字符串，返回和的十六进制形式
     */
    private static String addHexString(String str) {
        String[] strings = new String[str.length() / 2];
        // Reads whole byte pairs; a trailing odd character is ignored.
        for (int i = 0; i < str.length() / 2; i++) {
            strings[i] = str.substring(i * 2, i * 2 + 2);
        }
        long sum = 0;
        for (String string : strings) {
            sum += Long.parseLong(string, 16);
        }
        // Lowercase and unpadded; the caller keeps the last two characters.
        return Long.toHexString(sum);
    }
}
