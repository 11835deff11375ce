package net.raltatia.shield.utils.string;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.raltatia.shield.utils.maths.MathUtils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/**
	 * 默认随机生成的字符串长度
	 */
	private static final int DEFAULT_STRING_LENGTH = 6;

	/**
	 * 默认字符串分隔符
	 */
	private static final char DEFAULT_STRING_SEPARATOR = ',';

	public static final Pattern HUMP_PATTERN = Pattern.compile("[A-Z]");

	public static final Pattern LINE_PATTERN = Pattern.compile("_(\\w)");

	public static final char UNDER_LINE = '_';

	/**
	 * Method 名称：genString
	 * 描述：  生成随机字符串
	 *
	 * @param length 长度
	 * @param complexity         字符集复杂度
	 * @return String            生成的随机字符串
	 */
	public static String genString(int length,
			StringComplexity complexity) {
		length = length <= 0 ? DEFAULT_STRING_LENGTH : length;
		complexity = complexity == null ? StringComplexity.defaultStringComplexity()
				: complexity;
		StringBuilder stringBuilder = new StringBuilder();
		char[] complexityChars = complexity.getChars();
		for (int i = 0; i < length; i++) {
			int index = MathUtils.getRandom(complexityChars.length);
			stringBuilder.append(complexity.getChars()[index]);
		}
		return stringBuilder.toString();
	}

	/**
	 * 数组转字符串
	 * 通用的连接字符串
	 *
	 * @param array 需要转化的数组
	 * @param separatorChar  分隔符
	 * @param joinStringParam 前缀字符串
	 * @param trailingString 后缀字符串
	 * @return String
	 */
	public static String joinString(int[] array, char separatorChar, String joinStringParam, String trailingString) {
		Preconditions.checkNotNull(array);
		return joinStringParam
				+ org.apache.commons.lang3.StringUtils.join(array, separatorChar)
				+ trailingString;
	}

	/**
	 * 通用的连接字符串
	 *
	 * @param array 需要转化的数组
	 * @param separatorChar  分隔符
	 * @param joinStringParam 前缀字符串
	 * @param trailingString  后缀字符串
	 * @return String
	 */
	public static String joinString(long[] array, char separatorChar, String joinStringParam,
			String trailingString) {
		Preconditions.checkNotNull(array);
		return joinStringParam
				+ org.apache.commons.lang3.StringUtils.join(array, separatorChar)
				+ trailingString;
	}

	/**
	 * 通用的连接字符串
	 *
	 * @param array 需要转化的数组
	 * @param separatorChar  分隔符
	 * @param joinStringParam 前缀字符串
	 * @param trailingString  后缀字符串
	 * @return String
	 */
	public static String joinString(char[] array, char separatorChar, String joinStringParam,
			String trailingString) {
		Preconditions.checkNotNull(array);
		return joinStringParam
				+ org.apache.commons.lang3.StringUtils.join(array, separatorChar)
				+ trailingString;
	}

	/**
	 * 通用的连接字符串
	 *
	 * @param array 需要转化的数组
	 * @param separatorChar  分隔符
	 * @param joinStringParam 前缀字符串
	 * @param trailingString  后缀字符串
	 * @return String
	 */
	public static String joinString(double[] array, char separatorChar, String joinStringParam,
			String trailingString) {
		Preconditions.checkNotNull(array);
		return joinStringParam
				+ org.apache.commons.lang3.StringUtils.join(array, separatorChar)
				+ trailingString;
	}

	/**
	 * 通用的连接字符串
	 *
	 * @param array    需要转化的数组
	 * @param separatorString 分隔符
	 * @param suffixString    后缀字符串
	 * @param joinStringParam  前缀字符串
	 * @return String
	 */
	public static String joinString(String[] array, String separatorString, String joinStringParam,
			String suffixString) {
		Preconditions.checkNotNull(array);
		return joinStringParam + org.apache.commons.lang3.StringUtils.join(array, separatorString)
				+ suffixString;
	}

	/**
	 * 通用的连接字符串
	 *
	 * @param array    需要转化的集合
	 * @param separatorString 分隔符
	 * @param suffixString    后缀字符串
	 * @param joinStringParam  前缀字符串
	 * @return String
	 */
	public static String joinString(Iterable<?> array, String separatorString, String joinStringParam,
			String suffixString) {
		Preconditions.checkNotNull(array);
		return joinStringParam + org.apache.commons.lang3.StringUtils.join(array, separatorString)
				+ suffixString;
	}

	/**
	 * Method 名称：stringToIntArray
	 * 描述：  用逗号隔开的字符串转int数组。
	 *
	 * @param string 需要转化的字符串
	 * @return int[]
	 */
	public static int[] stringToIntArray(String string) {
		Preconditions.checkNotNull(string);
		return stringToIntArray(string, DEFAULT_STRING_SEPARATOR);
	}

	/**
	 * 描述：  字符串转int数组
	 *
	 * @param string         需要转化的字符串
	 * @param separatorChar 以char分隔
	 * @return int[]
	 */
	public static int[] stringToIntArray(String string, char separatorChar) {
		return stringToIntArray(string, String.valueOf(separatorChar));
	}

	/**
	 * 描述：  字符串转int数组
	 *
	 * @param string         需要转化的字符串
	 * @param separatorString 以String分隔
	 * @return int[]
	 */
	public static int[] stringToIntArray(String string, String separatorString) {
		List<Integer> list = new ArrayList<>();
		Splitter.on(separatorString).trimResults().omitEmptyStrings().split(string)
				.forEach(s -> list.add(Integer.parseInt(s)));
		return Ints.toArray(list);
	}

	/**
	 * 描述：  字符串转long数组
	 *
	 * @param string 需要转化的字符串
	 * @return long[]
	 */
	public static long[] stringToLongArray(String string) {
		return stringToLongArray(string, DEFAULT_STRING_SEPARATOR);
	}

	/**
	 * 描述：  字符串转long数组
	 *
	 * @param string         需要转化的字符串
	 * @param separatorChar 以char分隔
	 * @return long[]
	 */
	public static long[] stringToLongArray(String string, char separatorChar) {
		return stringToLongArray(string, String.valueOf(separatorChar));
	}

	/**
	 * 描述：  字符串转long数组
	 *
	 * @param string         需要转化的字符串
	 * @param separatorString 以String分隔
	 * @return long[]
	 */
	public static long[] stringToLongArray(String string, String separatorString) {
		List<Long> list = new ArrayList<>();
		Splitter.on(separatorString).trimResults().omitEmptyStrings().split(string)
				.forEach(s -> list.add(Long.parseLong(s)));
		return Longs.toArray(list);
	}

	/**
	 * 描述：  字符串转double数组
	 *
	 * @param string 需要转化的字符串
	 * @return double[]
	 */
	public static double[] stringToDoubleArray(String string) {
		return stringToDoubleArray(string, DEFAULT_STRING_SEPARATOR);
	}

	/**
	 * 描述：  字符串转double数组
	 *
	 * @param string         需要转化的字符串
	 * @param separatorChar 以char分隔
	 * @return double[]
	 */
	public static double[] stringToDoubleArray(String string, char separatorChar) {
		return stringToDoubleArray(string, String.valueOf(separatorChar));
	}

	/**
	 * 描述：  字符串转double数组
	 *
	 * @param string         需要转化的字符串
	 * @param separatorString 以String分隔
	 * @return double[]
	 */
	public static double[] stringToDoubleArray(String string, String separatorString) {
		List<Double> list = new ArrayList<>();
		Splitter.on(separatorString).trimResults().omitEmptyStrings().split(string)
				.forEach(s -> list.add(Double.parseDouble(s)));
		return Doubles.toArray(list);
	}

	/**
	 * 驼峰转下划线命名
	 *
	 * @param str 字符串
	 * @return str
	 */
	public static String humpToLine(String str) {
		if (str == null) {
			return null;
		}
		Matcher matcher = HUMP_PATTERN.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, UNDER_LINE + matcher.group(0).toLowerCase());
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 下划线转驼峰命名
	 *
	 * @param str 字符串
	 * @return str
	 */
	public static String lineToHump(String str) {
		Preconditions.checkNotNull(str);
		Matcher matcher = LINE_PATTERN.matcher(str.toLowerCase());
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Replace the part of this string with replace character.<br>
	 * Length of the final string will remain the same.<br>
	 * Example A = '我在这里', maxLength = 2, fillChar = '*', result = '我**里';<br>
	 * Example B = '啊', maxLength = 2, fillChar = '*', result = '啊';
	 *
	 * @param value     需要替换的字符串
	 * @param maxLength 最大长度
	 * @param fillChar  替换字符
	 * @return str
	 */
	public static String replaceMiddleWith(String value, int maxLength, char fillChar) {
		if (isBlank(value)) {
			return "";
		}
		if (value.length() < 3) {
			return value;
		}
		int length = maxLength < value.length() - 2 ? maxLength : value.length() - 2;
		int frontLength = (value.length() - length) / 2;
		return value.substring(0, frontLength) + String.valueOf(fillChar).repeat(length) + value
				.substring(frontLength + length);
	}
}
