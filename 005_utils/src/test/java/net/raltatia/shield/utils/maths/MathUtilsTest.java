package net.raltatia.shield.utils.maths;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

    @Test
    void statisticsRoundingAndGrids() {
        assertEquals(5, MathUtils.max(1, 5, Double.NaN));
        assertEquals(Double.MIN_VALUE, MathUtils.sum(null));
        assertEquals(1, MathUtils.std(new double[]{1, 3}));
        assertEquals(0.975, MathUtils.gaussian(1.96), 1e-4);
        assertArrayEquals(new double[]{0.25, 0.25, 0.5}, MathUtils.fibonacciPersent(3, 1, 1));
        assertEquals(3.142, MathUtils.round(3.14159, 4));
        assertEquals(7.5, MathUtils.ceil(7.3, 0.5));
        assertEquals(15, MathUtils.floor(17, 5));
        int random = MathUtils.getRandom(3);
        assertTrue(random >= 0 && random < 3);
    }
}
