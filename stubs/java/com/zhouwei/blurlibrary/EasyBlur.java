// Small working replacement of EasyBlur: a box blur (one horizontal and one vertical pass) on a copy of the bitmap.
package com.zhouwei.blurlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class EasyBlur {

    private Bitmap mBitmap;
    private int mRadius;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        mRadius = radius;
        return this;
    }

    public Bitmap blur() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int[] pixels = new int[w * h];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxPass(pixels, temp, w, h, 1, w, mRadius);
        boxPass(temp, pixels, h, w, w, 1, mRadius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with up to r neighbours on either side along one direction. A line has
     * len pixels, step apart; lines lie lineStep apart.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0, count = 0;
            for (int i = 0; i <= r && i < len; i++) {
                int c = in[base + i * step];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
                int add = i + r + 1;
                if (add < len) {
                    int c = in[base + add * step];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
                int remove = i - r;
                if (remove >= 0) {
                    int c = in[base + remove * step];
                    a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
            }
        }
    }
}
