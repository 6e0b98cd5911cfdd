package com.common.text.util;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

/**
 * The int first parameter of the builder helpers is only the initial capacity, not a limit on
 * length. A negative capacity throws NegativeArraySizeException.
 */
public class StringHelper {
    /**
     * This is integer arithmetic: multiply, divide with truncation toward zero, then add. For
     * example, (7, 3, 2, 1) gives 21 / 2 = 10, and 10 + 1 = 11. The product can overflow before
     * the division, and an i3 of 0 throws ArithmeticException.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return (i * i2) / i3 + i4;
    }

    public static int lengthPlus(String str, int i) {
        // A null str becomes "null" and counts as 4 characters. For example, ("abc", 2) gives 5.
        return String.valueOf(str).length() + i;
    }

    public static String concatWithInt(int i, String str, int i2) {
        // i2 is appended as decimal digits. For example, (0, "n=", 5) gives "n=5".
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static String concatMixed(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String concatTwo(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    public static String concatThree(int length, String prefix, String mid, String suffix) {
        return new StringBuilder(length)
                .append(prefix)
                .append(mid)
                .append(suffix)
                .toString();
    }

    public static String concatUri(String str, Uri uri) {
        // String concatenation turns a null str or a null uri into "null".
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String appendTwo(StringBuilder stringBuilder, String str, String str2) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        return stringBuilder.toString();
    }

    public static String appendPosition(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String str) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilderFour(
            int capacity,
            String first,
            String second,
            String third,
            String fourth
    ) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static void appendLength(String str, StringBuilder stringBuilder) {
        // The length is appended as decimal digits, and the toString result is discarded. A null
        // str throws NullPointerException.
        stringBuilder.append(str.length());
        stringBuilder.toString();
    }

    public static String formatFour(
            int capacity,
            String first,
            String second,
            String third,
            String fourth
    ) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth)
                .toString();
    }
}
