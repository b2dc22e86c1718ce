/*
 * One GIF frame holding its bitmap and delay, linked to the following frame through nextFrame; a
 * null nextFrame ends the chain.
 */
package com.ixnotix.gifview;

import android.graphics.Bitmap;

/**
 * 
 * Gif每帧图片组成的链表类
 * 
 *
 */
public class GifFrame {
    public Bitmap image;
    public int delay; // 该帧动画播放顺序延迟
    public GifFrame nextFrame = null; // 下一帧引用

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }
}
