/*
 * Packs and unpacks 32-bit colour ints laid out as alpha, red, green and blue bytes from the high
 * byte down, and converts a Color2 to that layout. Each extractor shifts the wanted byte to the
 * bottom and masks it with 255. The packers shift components into place and OR them together.
 */
package com.lanrobex.sdk.view.word.color;

import com.lanrobex.sdk.word.demo.graphics.Color2;

public class ColorUtil {
    public static final int BIT_13 = 8192;
    public static final int BIT_14 = 16384;
    public static final int BIT_15 = 32768;
    public static final int BIT_4 = 16;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_2 = 2;
    public static final int CODE_20 = 20;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_F0 = 240;
    public static final int CODE_F1 = 241;
    public static final int CODE_F2 = 242;
    public static final int CODE_F3 = 243;
    public static final int CODE_F4 = 244;
    public static final int CODE_F5 = 245;
    public static final int CODE_F6 = 246;
    public static final int CODE_F7 = 247;
    public static final int MASK_00FF = 255;
    public static final int MASK_0100 = 256;
    public static final int MASK_0200 = 512;
    public static final int MASK_0300 = 768;
    public static final int MASK_0400 = 1024;
    public static final int MASK_0500 = 1280;
    public static final int MASK_0600 = 1536;
    public static final int MASK_0F00 = 3840;
    public static final int MASK_F000 = 61440;
    public static final int MASK_FFFF00 = 16776960;
    public static final int MASK_RED = 16711680;

    /**
     * The arithmetic shift copies the sign bit, so the mask is what keeps the result in 0..255;
     * for 0x80FF0000 the shift gives 0xFFFFFF80 and the mask leaves 128.
     */
    public static int alpha(int color) {
        return 255 & color >> 24;
    }

    public static int blue(int color) {
        return color & 255;
    }

    /**
     * Returns defaultColor for null; otherwise keeps the low 24 bits of getRgb and puts the alpha
     * in the top byte, so alpha 128 with rgb 0x123456 gives 0x80123456.
     */
    public static int colorToArgb(Color2 color, int defaultColor) {
        if(color != null) {
            int colorAlpha = color.getAlpha();
            int a = 255;
            // An alpha of 0 is treated as fully opaque.
            if(colorAlpha != 0) {
                a = colorAlpha;
            }
            return 0xffffff & color.getRgb() | a << 24;
        } else {
            return defaultColor;
        }
    }

    public static int green(int color) {
        return 255 & color >> 8;
    }

    // Weighted sum of the channels, scaled back to 0..255.
    public static int luminance(int color) {
        // The weights sum to 256 and the shift applies to the whole sum, so white (255 in each
        // channel) gives 255*256 >> 8 = 255.
        return 28 * blue(color) + 151 * green(color) + 77 * red(color) >> 8;
    }

    /**
     * Nothing masks the inputs, so each must lie in 0..255; a red of 256 would set bit 24 and land
     * in the alpha byte.
     */
    public static int packArgb(int r, int g, int b, int a) {
        return b | (a << 24) | (r << 16) | (g << 8);
    }

    public static int packRgb(int r, int g, int b) {
        return b | ((r << 16) | (g << 8));
    }

    public static int red(int color) {
        return color >> 16 & 255;
    }
}
