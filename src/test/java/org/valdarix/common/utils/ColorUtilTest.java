package org.valdarix.common.utils;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {
    @Test
    public void darkerColorHasLowerValue() {
        float[] hsv = new float[3];
        Color.colorToHSV(ColorUtil.INSTANCE.getDarkerColor(Color.HSVToColor(new float[] {10f, 0.5f, 0.8f})), hsv);
        assertTrue(hsv[2] < 0.75f);
    }
}
