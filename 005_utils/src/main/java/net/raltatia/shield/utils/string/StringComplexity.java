/*
 * Character sets for random strings: each constant keeps its alphabet as a char array, and
 * NUMBER_AND_LETTER is the default.
 */
package net.raltatia.shield.utils.string;

/**
 * 随机字符串的字符集复杂度
 */
public enum StringComplexity {
    //数字
    NUMBER("0123456789"),
    //字母
    LETTER("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"),
    //数字和字母
    NUMBER_AND_LETTER("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    private final char[] chars;

    StringComplexity(String chars) {
        this.chars = chars.toCharArray();
    }

    public char[] getChars() {
        return chars;
    }

    public static StringComplexity defaultStringComplexity() {
        return NUMBER_AND_LETTER;
    }
}
