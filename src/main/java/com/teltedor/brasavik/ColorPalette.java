/*
 * Seven opaque ARGB placeholder colours. colors refers to the same array, so a write through
 * either name changes both.
 */
package com.teltedor.brasavik;

/**
 * 图片加载前的占位背景色(按位置轮换, 7种)
 */
public class ColorPalette {

    public static final int[] COLORS = {
            0xFFE8D5C4, 0xFFD6E4E5, 0xFFE5D9F2, 0xFFF2E6D9,
            0xFFD9EAD3, 0xFFF4DADA, 0xFFDDE3EA
    };

    public static final int[] colors = COLORS;
}
