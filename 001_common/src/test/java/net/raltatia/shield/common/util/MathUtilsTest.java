/*
 * Checks the numeric helpers: tolerance compare, max, min, sum, avg and std, the standard normal
 * CDF approximation in calc, rounding to significant digits, Fibonacci weights and their
 * fractions, and snapping values to a grid.
 */
package net.raltatia.shield.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

    @Test
    void statisticsAndRounding() {
        // Compared at two decimals, 1.234 and 1.2349 both give 1.23, while 1.245 gives a different
        // value.
        assertTrue(MathUtils.equivalent(1.234, 1.2349, 2));
        assertFalse(MathUtils.equivalent(1.234, 1.245, 2));
        // max skips NaN, and max with no arguments returns -Double.MAX_VALUE instead of throwing.
        assertEquals(5, MathUtils.max(1, 5, Double.NaN, -2));
        assertEquals(-2, MathUtils.min(1, 5, -2));
        assertEquals(-Double.MAX_VALUE, MathUtils.max());
        assertEquals(6, MathUtils.sum(new double[]{1, 2, 3}));
        assertEquals(0, MathUtils.sum(null));
        assertEquals(2, MathUtils.avg(new double[]{1, 3}));
        assertTrue(Double.isNaN(MathUtils.avg(new double[0])));
        // std uses the population formula: the mean is 2, the deviations are ±1, so sqrt(2/2) is
        // 1.
        assertEquals(1, MathUtils.std(new double[]{1, 3}));
        assertEquals(0.5, MathUtils.calc(0), 1e-12);
        assertEquals(0.975, MathUtils.calc(1.96), 1e-4);
        assertEquals(0.025, MathUtils.calc(-1.96), 1e-4);
        assertEquals(1 - 0.99997, MathUtils.calc(-4), 1e-5);
        assertEquals(3.142, MathUtils.round(3.14159, 4));
        assertEquals(2.5, MathUtils.round(2.5, 4));
    }

    @Test
    void fibonacciWeights() {
        assertArrayEquals(new int[]{1, 1, 2, 3, 5}, MathUtils.fibonacci(5, 1, 1));
        assertArrayEquals(new int[]{7}, MathUtils.fibonacci(1, 7, 9));
        // Weights 1, 1, 2 sum to 4, giving 0.25, 0.25 and 0.5; the writes below show that each
        // call returns an array the caller can change without affecting later calls.
        assertArrayEquals(new double[]{0.25, 0.25, 0.5}, MathUtils.fibonacciPersent(3, 1, 1));
        double[] two = MathUtils.fibonacciPersent(2, 1, 1);
        assertArrayEquals(new double[]{0.5, 0.5}, two);
        two[0] = 9;
        assertArrayEquals(new double[]{0.5, 0.5}, MathUtils.fibonacciPersent(2, 1, 1));
        assertArrayEquals(new double[]{1}, MathUtils.fibonacciPersent(1, 1, 1));
    }

    @Test
    void floorAndCeilOnAGrid() {
        assertEquals(7.0, MathUtils.floor(7.3, 0.5));
        assertEquals(7.5, MathUtils.ceil(7.3, 0.5));
        assertEquals(-3.0, MathUtils.floor(-2.5, 1.0));
        assertEquals(-2.0, MathUtils.ceil(-2.5, 1.0));
        // 0.3 on a 0.1 grid must come back exactly 0.3 both ways, although 0.3/0.1 is not exactly
        // 3 in binary doubles.
        assertEquals(0.3, MathUtils.floor(0.3, 0.1));
        assertEquals(0.3, MathUtils.ceil(0.3, 0.1));
        assertEquals(15, MathUtils.floor(17, 5));
        assertEquals(20, MathUtils.ceil(17, 5));
        assertEquals(-10, MathUtils.floor(-7, 5));
        assertEquals(-5, MathUtils.ceil(-7, 5));
        assertEquals(15, MathUtils.ceil(15, 5));
        assertThrows(ArithmeticException.class, () -> MathUtils.floor(1, 0));
    }
}
