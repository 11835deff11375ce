/*
 * Static numeric helpers: extremes, sum, mean and population standard deviation of double arrays,
 * a shared random source, the standard normal distribution function, Fibonacci-style sequences and
 * their shares of the total, and rounding to significant digits or to multiples of a step. max and
 * min both delegate to getMaxMin, std reuses avg, and fibonacciPersent builds on fibonacci. The
 * only state is the Random, which every getRandom caller shares.
 */
package net.raltatia.shield.utils.maths;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class MathUtils {
	/**
     * 获取最大最小值,注意:
     * NaN无法比较大小,会被抛弃，如果全部数据都是NaN,
     * 最大值返回 -Double.MAX_VALUE
     * 最小值返回 Double.MAX_VALUE
     *
     * @param values 输入数据
     * @return [最大值,最小值]
     */
    public static final double[] getMaxMin(double... values){
        // Each slot starts at the opposite extreme, so the first comparable value replaces both;
        // an empty array returns this pair unchanged.
        double[] result = new double[]{-Double.MAX_VALUE,Double.MAX_VALUE};
        for(int i=0;i<values.length; i++){
            if(values[i]>result[0])
                result[0] = values[i];
            if(values[i]<result[1])
                result[1] = values[i];
        }
        return result;
    }

    /**
     * 获取最大值,注意:
     * NaN无法比较大小,会被抛弃，如果全部数据都是NaN,返回 -Double.MAX_VALUE
     *
     * @param values 输入数据
     */
    public static final double max(double... values){
        return getMaxMin(values)[0];
    }

    /**
     * 获取最小值,注意:
     * NaN无法比较大小,会被抛弃，如果全部数据都是NaN,返回 Double.MAX_VALUE
     *
     * @param values 输入数据
     */
    public static final double min(double... values){
        return getMaxMin(values)[1];
    }

    /**
     * 求数组和
     *
     * @return sum
     */
    public static final double sum(double[] values){
        if(values==null)
            return 0;

        double   sum=0;
        for(int   i=0;i<values.length;i++ ){
            sum=sum+values[i];
        }
        return   sum;
    }

    /**
     * 求组平均数
     *
     * @return mean
     */
    public static final double avg(double[] values){
        if(values==null)
            return 0;

        double   sum=0;
        for(int   i=0;i<values.length;i++ ){
            sum=sum+values[i];
        }
        // An empty array gives 0.0/0, which is NaN.
        return  sum/values.length;
    }

    /**
     * 求一组数据的标准偏差
     *
     * @return stdDev
     */
    public static final double std(double[] values){
        if(values==null)
            return 0;
        double   avg=avg(values);
        int num=values.length;
        double   ma=0;
        for(int   i=0;i<num;i++){
            ma+= Math.pow(values[i]-avg,2);
        }
        // Divides by n, not n-1, so this is the population deviation; for {1,3}, avg is 2, ma is 2
        // and the result is 1.
        return Math.sqrt(ma/num);
    }
    
    private static final Random random = new Random(System.currentTimeMillis());
    
    public static final int getRandom(int max) {
    	// Returns a value in [0, max); max <= 0 makes nextInt throw IllegalArgumentException.
    	return random.nextInt(max);
    }
    
    

    //计算标准正态分布在某一点处的分布函数值
    public static double gaussian(double u)
    {
        double y = Math.abs(u);
        double z, p, y2;
        int k;
        double  s, fj;
        y2 = y*y;
        // z is the standard normal density at y, since the constant is 1/sqrt(2π).
        z = Math.exp(-0.5*y2)*0.3989422804014327;
        // Both branches leave in p the upper tail P(X > y). Above 3 it uses a continued fraction
        // evaluated from its 28th term back; otherwise it takes 0.5 minus the area from 0 to y.
        // For u = 0, p stays 0 in the loop and the result is 0.5.
        if(y>3.0)
        {
            p = 0.0; fj = 28; //28次迭代
            for(k=1; k<=28; k++)
            {
                p = fj/(y+p);
                fj=fj-1.0;
            }
            p = z/(y+p);
        }
        else
        {
            p = 0.0; s=-1.0; fj=28;
            for(k=1; k<=28; k++)
            {
                p=fj*y2/(2.0*fj+1.0+s*p);
                s=-s;
                fj=fj-1.0;
            }
            p = 0.5-z*y/(1.0-p);
        }
        if(u>0.0)
        {
            p = 1.0 - p;
        }
        return  p;
    }

    static final double fp1[] = new double[] {1};
    static final double fp2[] = new double[] {0.5,0.5};
    /**
     * For m <= 2 a0 and a1 are ignored. Cloning keeps callers from altering the shared arrays. For
     * m=3, a0=a1=1, the terms {1,1,2} sum to 4, giving {0.25,0.25,0.5}.
     */
    public static double[] fibonacciPersent(int m, int a0, int a1) {
	    if (m <= 1) {
	        return fp1.clone();
	    }
	    if (m == 2) {
	        return fp2.clone();
	    }
	    int fibonacci[] = fibonacci(m, a0, a1);
	    double[] percent = new double[fibonacci.length];
	    double sum = 0;
	    for(int i=0;i<fibonacci.length;i++)
	    	sum += fibonacci[i];
	    for(int i=0;i<percent.length;i++)
	    	percent[i] = fibonacci[i]/sum;
	    return percent;
	}

	public static int[] fibonacci(int m, int a0, int a1) {
	    if (m <= 1) {
	        return new int[] { a0 };
	    }
	    
	    if (m == 2) {
	        return new int[] { a0, a1 };
	    }
	    
	    int[] result = new int[m];
	    result[0]=a0;
	    result[1]=a1;
	    
	    // Sums are int, so large m or seeds wrap around silently.
	    for(int i=2;i<m;i++)
	    	result[i] = result[i - 1] + result[i - 2];
	    
	    return result;
	}

	private static final int D = 3;

	/**
	 * 四舍五入
	 *
	 * @param x 四舍五入的值
	 * @param size 精度(有效位数)
	 * @return 指定精度的数
	 */
	public static double round(double x, int size) {
		String s = BigDecimal.valueOf(x).toPlainString();
		// A plain string of at most size characters is returned as is. Otherwise the scale is size
		// minus the characters before '.', a minus sign included: 3.14159 with size 3 gives scale
		// 2, so 3.14; 12345.6 gives scale -2, so 12300.
		if (s.trim().length() < size + 1) {
			return x;
		} else {
			int point_index = s.indexOf('.');
			if(point_index<1) {
				return BigDecimal.valueOf(x).setScale(0, RoundingMode.HALF_UP).doubleValue();
			} else {
				return BigDecimal.valueOf(x).setScale(size - point_index, RoundingMode.HALF_UP).doubleValue();
			}
		}
	}

	/**
	 * 下取整
	 *
	 * @param x 要取整的数据
	 * @param d 精度值
	 * @return 下取整结果
	 */
	public static double floor(double x, double d) {
	    // Takes the floor of x/d as a whole number, then scales it back: floor(7.3, 0.5) takes
	    // 14.6 down to 14, giving 7.0. If d is zero, divide throws ArithmeticException.
	    return BigDecimal.valueOf(x).divide(BigDecimal.valueOf(d), 0, RoundingMode.FLOOR).multiply(BigDecimal.valueOf(d)).doubleValue();
	}

	/**
	 * 上取整
	 *
	 * @param x 要取整的数据
	 * @param d 精度值
	 * @return 上取整结果
	 */
	public static double ceil(double x, double d) {
	    return BigDecimal.valueOf(x).divide(BigDecimal.valueOf(d), 0, RoundingMode.CEILING).multiply(BigDecimal.valueOf(d)).doubleValue();
	}

	/**
	 * 下取整
	 *
	 * @param x 要取整的数据
	 * @param d 精度值
	 * @return 下取整结果
	 */
	public static int floor(int x, int d) {
	    // floorDiv rounds toward negative infinity, so floor(-7, 5) is -10.
	    return Math.floorDiv(x, d) * d;
	}

	/**
	 * 上取整
	 *
	 * @param x 要取整的数据
	 * @param d 精度值
	 * @return 上取整结果
	 */
	public static int ceil(int x, int d) {
	    int a = Math.floorDiv(x, d);
	    int m = Math.floorMod(x, d);
	    // Adds one step when there is a remainder: ceil(7, 5) gives a=1, m=2, so 10.
	    return (a + (m == 0 ? 0 : 1)) * d;
	}
}
