/*
 * Checks StringUtils' random strings, joining and splitting into number arrays, case conversion
 * and masking, including the zero, null and oversized inputs each accepts or rejects.
 */
package net.raltatia.shield.utils.string;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void genStringDrawsFromTheComplexity() {
        assertTrue(StringUtils.genString(12, StringComplexity.NUMBER).matches("\\d{12}"));
        // A length of 0 falls back to six characters.
        assertTrue(StringUtils.genString(0, StringComplexity.LETTER).matches("[a-zA-Z]{6}"));
        // A null complexity draws from digits and letters of both cases.
        assertTrue(StringUtils.genString(40, null).matches("[0-9a-zA-Z]{40}"));
    }

    @Test
    void joinsAndSplits() {
        assertEquals("[1;2;3]", StringUtils.joinString(new int[]{1, 2, 3}, ';', "[", "]"));
        assertEquals("(a, b)", StringUtils.joinString(List.of("a", "b"), ", ", "(", ")"));
        // The default separator is a comma; spaces are trimmed and the empty piece between ,, is
        // skipped.
        assertArrayEquals(new int[]{1, 2, 3}, StringUtils.stringToIntArray(" 1, 2,,3 "));
        assertArrayEquals(new long[]{4, 5}, StringUtils.stringToLongArray("4|5", '|'));
        assertArrayEquals(new double[]{1.5, 2}, StringUtils.stringToDoubleArray("1.5::2", "::"));
        // A piece that is not a number throws instead of being skipped.
        assertThrows(NumberFormatException.class, () -> StringUtils.stringToIntArray("1,x"));
        assertThrows(NullPointerException.class, () -> StringUtils.joinString((int[]) null, ',', "", ""));
    }

    @Test
    void namingAndMasking() {
        assertEquals("user_name_id", StringUtils.humpToLine("userNameId"));
        assertNull(StringUtils.humpToLine(null));
        // Upper-case input still yields lower camel case.
        assertEquals("userNameId", StringUtils.lineToHump("USER_NAME_ID"));
        // The first and last characters stay and only those between are masked, so 9 asked on
        // 12345 gives 3 stars, and ab has none to mask.
        assertEquals("我**里", StringUtils.replaceMiddleWith("我在这里", 2, '*'));
        assertEquals("1***5", StringUtils.replaceMiddleWith("12345", 9, '*'));
        assertEquals("ab", StringUtils.replaceMiddleWith("ab", 2, '*'));
        // A blank string comes back empty.
        assertEquals("", StringUtils.replaceMiddleWith(" ", 2, '*'));
    }
}
