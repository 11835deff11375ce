/*
 * Checks MathUtils' statistics, significant-digit rounding, step floors and ceilings, and random
 * range on small worked cases.
 */
package net.raltatia.shield.utils.maths;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

    @Test
    void statisticsRoundingAndGrids() {
        // NaN is skipped, where Math.max would return NaN.
        assertEquals(5, MathUtils.max(1, 5, Double.NaN));
        assertEquals(0, MathUtils.sum(null));
        // Mean 2, deviations ±1: population deviation 1, not the sample's √2.
        assertEquals(1, MathUtils.std(new double[]{1, 3}));
        assertEquals(0.975, MathUtils.gaussian(1.96), 1e-4);
        assertArrayEquals(new double[]{0.25, 0.25, 0.5}, MathUtils.fibonacciPersent(3, 1, 1));
        assertArrayEquals(new double[]{0.5, 0.5}, MathUtils.fibonacciPersent(2, 1, 1));
        // The second argument counts significant digits: 4 gives 3.142 and turns 12345678.9 into
        // 12350000.
        assertEquals(3.142, MathUtils.round(3.14159, 4));
        assertEquals(2.68, MathUtils.round(2.675, 3));
        assertEquals(12350000, MathUtils.round(12345678.9, 4));
        assertEquals(7.5, MathUtils.ceil(7.3, 0.5));
        assertEquals(-3.0, MathUtils.floor(-2.5, 1.0));
        assertEquals(-2.0, MathUtils.ceil(-2.5, 1.0));
        // Must stay 0.3 although 0.3 / 0.1 is 2.9999999999999996 in double arithmetic.
        assertEquals(0.3, MathUtils.floor(0.3, 0.1));
        assertEquals(15, MathUtils.floor(17, 5));
        // Rounds toward negative infinity: -7 goes to -10, not the -5 that truncating division
        // gives.
        assertEquals(-10, MathUtils.floor(-7, 5));
        assertEquals(-5, MathUtils.ceil(-7, 5));
        int random = MathUtils.getRandom(3);
        assertTrue(random >= 0 && random < 3);
    }
}
