package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;

import java.util.Vector;

/**
 * Settings of the designer's editors.
 */
@Copyright("panda")
public final class Configuration
{
    private static final float[] FONT_SIZES = { 8f, 9f, 10f, 11f, 12f, 14f,
        16f, 18f, 20f, 22f, 24f, 26f, 28f, 36f, 48f, 72f };

    private Configuration()
    {
    }

    /**
     * The font sizes offered by the font editors.
     * @return a new list each call
     */
    public static Vector<Float> getFontSizeList()
    {
        Vector<Float> vecSize = new Vector<Float>(FONT_SIZES.length);
        for (float size : FONT_SIZES)
        {
            vecSize.add(size);
        }
        return vecSize;
    }
}
