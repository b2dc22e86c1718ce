/*
 * Plays an animated GIF from a raw resource: setGifImage starts a GifDecoder thread, and its final
 * parseOk callback is moved onto the main thread, where it takes the decoded frame chain and size.
 * A main-thread runnable then steps along the linked frames and redraws, showing each frame for
 * its own delay. The animation runs only while the view is attached: it restarts on attach and
 * stops on detach. Once setGifImage is called again, results from the older decoder are ignored.
 */
package com.ixnotix.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放gif动画的View：setGifImage给出gif资源，GifDecoder在后台解码，解完后循环播放各帧。
 * 图片保持宽高比缩放到View的内容区内居中显示。
 */
public class GifView extends View implements GifAction {

	private static final int DEFAULT_DELAY = 100; // 帧没有给出延时时用的毫秒数

	private GifDecoder gifDecoder;
	private GifFrame firstFrame;
	private GifFrame currentFrame;
	private int gifWidth;
	private int gifHeight;
	private boolean attached;

	private Rect dstRect = new Rect();
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable nextFrameRunnable = new Runnable() {
		@Override
		public void run() {
			// The last frame has a null nextFrame, so this wraps back to firstFrame and the GIF
			// loops without end.
			currentFrame = currentFrame.nextFrame != null ? currentFrame.nextFrame : firstFrame;
			invalidate();
			scheduleNextFrame();
		}
	};

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置gif资源（如R.drawable.xxx的gif文件）并开始解码播放
	 */
	public void setGifImage(int resId) {
		// Stops the old animation and drops its frames first, so onDraw shows nothing until the
		// new decode finishes.
		handler.removeCallbacks(nextFrameRunnable);
		firstFrame = null;
		currentFrame = null;
		gifDecoder = new GifDecoder(getResources().openRawResource(resId), this);
		gifDecoder.start();
	}

	@Override
	public void parseOk(final boolean parseStatus, final int frameIndex) {
		// 只在解码结束（frameIndex为-1）时取用帧链表；回调来自解码线程，交给主线程处理
		if (frameIndex != -1) {
			return;
		}
		// 回调在解码线程里执行，当前线程就是发出回调的GifDecoder
		final Thread decoder = Thread.currentThread();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!parseStatus || decoder != gifDecoder) {
					return; // 解码失败，或期间又换了图片
				}
				gifWidth = gifDecoder.getWidth();
				gifHeight = gifDecoder.getHeight();
				firstFrame = gifDecoder.getFrame();
				currentFrame = firstFrame;
				requestLayout();
				invalidate();
				scheduleNextFrame();
			}
		});
	}

	private void scheduleNextFrame() {
		handler.removeCallbacks(nextFrameRunnable);
		// Nothing is posted while detached, before decoding ends, or for a single-frame GIF, which
		// stays on its first frame.
		if (!attached || currentFrame == null || gifDecoder.getFrameCount() < 2) {
			return;
		}
		// A delay of 0 or below falls back to DEFAULT_DELAY, so a frame with delay 0 is shown for
		// 100 ms.
		int delay = currentFrame.delay > 0 ? currentFrame.delay : DEFAULT_DELAY;
		handler.postDelayed(nextFrameRunnable, delay);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		scheduleNextFrame();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		handler.removeCallbacks(nextFrameRunnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getPaddingLeft() + getPaddingRight() + gifWidth;
		int h = getPaddingTop() + getPaddingBottom() + gifHeight;
		// Asks for the GIF's own size plus padding (only padding before decoding), and resolveSize
		// lets the parent's spec cap or override that.
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentFrame == null || currentFrame.image == null) {
			return;
		}
		// 保持宽高比缩放，居中
		int cw = getWidth() - getPaddingLeft() - getPaddingRight();
		int ch = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: a 300x200 content area and a 100x100 GIF give scale min(3, 2) = 2, a 200x200
		// image, left offset 50 and top offset 0.
		float scale = Math.min((float) cw / gifWidth, (float) ch / gifHeight);
		int dw = Math.round(gifWidth * scale);
		int dh = Math.round(gifHeight * scale);
		int left = getPaddingLeft() + (cw - dw) / 2;
		int top = getPaddingTop() + (ch - dh) / 2;
		dstRect.set(left, top, left + dw, top + dh);
		canvas.drawBitmap(currentFrame.image, null, dstRect, null);
	}
}
