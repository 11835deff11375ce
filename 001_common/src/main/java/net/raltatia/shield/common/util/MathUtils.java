/*
 * Static numeric helpers: rounding-based comparison, extremes, sum, mean and population standard
 * deviation, random ints, a normal distribution probability, Fibonacci weights, significant-length
 * rounding, and floor and ceil on a grid. The only shared state is one Random, seeded from the
 * clock when the class loads.
 */
package net.raltatia.shield.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class MathUtils {


    /**
     * 判断两数，在小数点后第f位判等
     *
     * @param a:被比较数
     * @param b:目标数
     * @param f:小数点后第f位
     */
    @Deprecated // 废弃
    public static final boolean equivalent(double a, double b, int f) {
        // Scales both values by 10^f and rounds each to a long. 1.234 and 1.2349 with f = 2 both
        // give 123, so they count as equal.
        double z = Math.pow(10, f);
        double za = z * a;
        double zb = z * b;

        long lza = Math.round(za);
        long lzb = Math.round(zb);
        return lza == lzb;
    }

    public static final double[] getMaxMin(double... d) {
        // Starts from opposite extremes, so an empty input returns {-MAX_VALUE, MAX_VALUE}. NaN
        // fails both comparisons and is ignored.
        double[] result = new double[]{-Double.MAX_VALUE, Double.MAX_VALUE};
        for (int i = 0; i < d.length; i++) {
            if (d[i] > result[0]) {
                result[0] = d[i];
            }
            if (d[i] < result[1]) {
                result[1] = d[i];
            }
        }
        return result;
    }

    public static final double max(double... d) {
        return getMaxMin(d)[0];
    }

    public static final double min(double... d) {
        return getMaxMin(d)[1];
    }

    // 求和
    public static final double sum(double[] a) {
        if (a == null) {
            return 0d;
        }
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }
        return sum;
    }

    // 求平均值
    public static final double avg(double[] a) {
        if (a == null) {
            return 0d;
        }
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }

        // Only null returns 0; an empty array gives 0/0, which is NaN.
        return sum / a.length;
    }

    /**
     * 求标准差
     */
    public static final double std(double[] a) {
        if (a == null) {
            return 0d;
        }
        double avg = avg(a);
        int num = a.length;
        double ma = 0;
        for (int i = 0; i < num; i++) {
            ma += Math.pow(a[i] - avg, 2);
        }
        // Divides by n, not n - 1. For {1, 3} the mean is 2, the squared deviations sum to 2, and
        // the result is 1.
        return Math.sqrt(ma / num);
    }

    private static final Random r = new Random(System.currentTimeMillis());

    /**
     * 随机0 到 max 的整数，不包括max
     */
    public static final int getRandom(int max) {
        // max must be positive, otherwise Random.nextInt throws IllegalArgumentException.
        return r.nextInt(max);
    }

    /**
     * 累计正态分布函数
     */
    public static double calc(double u) {
        // Works on |u| and mirrors the result at the end. Up to 3 it evaluates a 28-term continued
        // fraction for the central part; above 3 it uses a tail continued fraction. For u = 0
        // every loop term is 0, so p = 0.5.
        double y = Math.abs(u);
        double p, z;
        double y2 = y * y;

        z = 0.3989422804014327 * Math.exp(-0.5 * y2);

        //将计算P(y)
        double s = -1;
        int k = 28;
        double fj = k;

        p = 0;
        if (y > 3) {

            for (int i = 1; i <= k; i++) {
                p = fj / (y + p);
                fj = fj - 1;
            }
            p = z / (y + p);
        } else {

            for (int i = 1; i <= k; i++) {
                p = fj * y2 / (2 * fj + 1 + s * p);
                s = -s;
                fj = fj - 1;
            }
            p = 0.5 - z * y / (1 - p);
        }

        // p so far is the tail beyond |u|. Flipping it for positive u makes both signs return the
        // probability below u.
        if (u > 0)
            p = 1 - p;

        return p;
    }

    /**
     * For m <= 2 a copy of one of these arrays is returned, on the same scale (fractions of 1) as
     * for larger m.
     */
    final static double[] fp1 = {1d};
    final static double[] fp2 = {0.5d, 0.5d};

    public static double[] fibonacciPersent(int m, int a0, int a1) {
        if (m <= 1) return fp1.clone();
        if (m == 2) return fp2.clone();
        int[] a = fibonacci(m, a0, a1);
        double[] b = new double[a.length];
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }
        for (int i = 0; i < b.length; i++) {
            // For m = 3 starting from 1, 1 the terms 1, 1, 2 sum to 4, giving 0.25, 0.25, 0.5.
            b[i] = a[i] / sum;
        }
        return b;
    }

    public static int[] fibonacci(int m, int a0, int a1) {
        if (m <= 1) return new int[]{a0};
        if (m == 2) return new int[]{a0, a1};
        int[] a = new int[m];
        a[0] = a0;
        a[1] = a1;
        for (int i = 2; i < m; i++) {
            // int addition wraps silently once terms exceed Integer.MAX_VALUE.
            a[i] = a[i - 1] + a[i - 2];
        }
        return a;
    }


    /**
     * @param size: 保留的有效长度（含整数部分）
     */
    public static double round(double x,int size){
        // size counts characters of the plain decimal string, including the point and any sign.
        // 3.14159 with size 4 has its point at index 1, so it keeps 3 decimals: 3.142. Strings
        // shorter than size + 1 come back unchanged. Ties round up as the decimal string shows them.
        String s = BigDecimal.valueOf(x).toPlainString();
        if(s.trim().length() < size+1){
            return x;
        }

        int point_index = s.indexOf('.');
        if(point_index<1){
            return BigDecimal.valueOf(x).setScale(0, RoundingMode.HALF_UP).doubleValue();
        }else{
            return BigDecimal.valueOf(x).setScale(size-point_index, RoundingMode.HALF_UP).doubleValue();
        }
    }

    /**
     * 向下取整 以d为间距，向下取整
     */
    public static double floor(double x, double d) {
        // Divides in decimal and rounds toward negative infinity, so 7.3 on a 0.5 grid gives 7.0,
        // 0.3 on a 0.1 grid stays 0.3, and -2.5 on a 1 grid gives -3.
        return BigDecimal.valueOf(x).divide(BigDecimal.valueOf(d), 0, RoundingMode.FLOOR).multiply(BigDecimal.valueOf(d)).doubleValue();
    }

    /**
     * 向上取整 以d为间距，向上取整
     */
    public static double ceil(double x, double d) {
        // Rounds the decimal quotient toward positive infinity: 7.3 on a 0.5 grid gives 15 steps,
        // so 7.5, and -2.5 on a 1 grid gives -2.
        return BigDecimal.valueOf(x).divide(BigDecimal.valueOf(d), 0, RoundingMode.CEILING).multiply(BigDecimal.valueOf(d)).doubleValue();
    }

    /**
     * 向下取整 以d为间距，向下取整
     */
    public static int floor(int x, int d) {
        // 17 on a grid of 5 gives 15, -7 gives -10; a d of 0 throws ArithmeticException.
        return Math.floorDiv(x, d) * d;
    }

    /**
     * 向上取整 以d为间距，向上取整
     */
    public static int ceil(int x, int d) {
        int a = Math.floorDiv(x, d);
        int m = Math.floorMod(x, d);
        // 17 on a grid of 5 gives 20, -7 gives -5; exact multiples stay where they are.
        return (a + (m == 0 ? 0 : 1)) * d;
    }

}
