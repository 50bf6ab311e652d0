/*
 * Converts colours between RGB and HSL with integer results. rgbToHsl takes a Color2 and ignores
 * its alpha. hslToColor turns the triple back into an opaque Color2 through hueToChannel.
 */
package com.lanrobex.sdk.word.demo.graphics;

/**
 * Conversions between RGB and HSL. Hue is in degrees (0..359), saturation and lightness are on a
 * 0..255 scale.
 */
public class ColorUtils
{
	public static int[] rgbToHsl(Color2 color)
	{
		int rgb = color.getRgb();
		int r = rgb >> 16 & 0xff;
		int g = rgb >> 8 & 0xff;
		int b = rgb & 0xff;
		int max = Math.max(r, Math.max(g, b));
		int min = Math.min(r, Math.min(g, b));
		int sum = max + min;
		int delta = max - min;
		// Lightness is the midpoint of max and min, rounded up: pure red (255, 0, 0) gives
		// (255+1)/2 = 128.
		int l = (sum + 1) / 2;
		int h = 0;
		int s = 0;
		if (delta != 0)
		{
			// The divisor depends on which half the lightness is in: for pure red 255·255/255 =
			// 255.
			s = Math.round(255f * delta / (sum <= 255 ? sum : 510 - sum));
			float hue;
			if (max == r)
			{
				hue = (float) (g - b) / delta;
			}
			else if (max == g)
			{
				hue = 2f + (float) (b - r) / delta;
			}
			else
			{
				hue = 4f + (float) (r - g) / delta;
			}
			// Each sector spans 60 degrees: for pure blue max is b, hue = 4 + 0 = 4, so h = 240.
			h = Math.round(hue * 60f);
			if (h < 0)
			{
				h += 360;
			}
			h %= 360;
		}
		return new int[] { h, s, l };
	}

	/**
	 * Keeps the alpha opaque; lightness and saturation are clamped to 0..255.
	 */
	public static Color2 hslToColor(int[] hsl)
	{
		// Wraps negative hues before scaling: -30 becomes 330, then 0.9167.
		float h = ((hsl[0] % 360) + 360) % 360 / 360f;
		float s = Math.max(0, Math.min(255, hsl[1])) / 255f;
		float l = Math.max(0, Math.min(255, hsl[2])) / 255f;
		if (s == 0)
		{
			int v = Math.round(l * 255f);
			return new Color2(v, v, v);
		}
		float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
		float p = 2 * l - q;
		return new Color2(Math.round(255f * hueToChannel(p, q, h + 1f / 3)), Math.round(255f * hueToChannel(p, q, h)),
				Math.round(255f * hueToChannel(p, q, h - 1f / 3)));
	}

	private static float hueToChannel(float p, float q, float t)
	{
		if (t < 0)
		{
			t += 1;
		}
		if (t > 1)
		{
			t -= 1;
		}
		// Each channel ramps up over the first sixth, stays at q up to one half, then ramps down
		// until two thirds.
		if (t < 1f / 6)
		{
			return p + (q - p) * 6 * t;
		}
		if (t < 0.5f)
		{
			return q;
		}
		if (t < 2f / 3)
		{
			return p + (q - p) * (2f / 3 - t) * 6;
		}
		return p;
	}
}
