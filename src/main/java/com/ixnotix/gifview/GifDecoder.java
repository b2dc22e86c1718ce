/*
 * Decodes a whole GIF on its own thread. run buffers the stream into a byte array, then walks the
 * header, extensions and image blocks with a single read cursor. Each image is LZW-decoded into
 * color indices and composited onto one full-size canvas after the previous frame's disposal is
 * applied. The result is copied into a new Bitmap and appended to a linked list reached from
 * getFrame. Graphic control values wait in fields until the next image uses them.
 */
package com.ixnotix.gifview;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gif解码线程：把gif数据解成GifFrame链表，每解好一帧回调一次GifAction.parseOk(true, 已解帧数)，
 * 全部解完回调parseOk(true, -1)，出错回调parseOk(false, -1)
 */
public class GifDecoder extends Thread {

	private static final int MAX_CODES = 4096; // LZW码表最大长度

	private InputStream in;
	private GifAction action;

	private byte[] data; // 整个gif文件
	private int pos; // data中的读取位置

	private int width; // 逻辑屏幕宽
	private int height; // 逻辑屏幕高
	private int[] gct; // 全局颜色表

	// 图形控制扩展里读到的、作用于下一帧的值
	private int dispose = 0;
	private boolean transparency = false;
	private int transIndex = 0;
	private int delay = 0;

	/**
	 * Kept between frames, so each Bitmap shows the full composited picture and not just the
	 * changed rectangle.
	 */
	private int[] canvas; // 合成后的整幅画面
	private int[] savedCanvas; // dispose=3时要恢复的画面
	private int lastDispose = 0;
	private int lastX, lastY, lastW, lastH;

	private byte[] block = new byte[256];
	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;
	private byte[] pixels;

	private GifFrame gifFrame; // 第一帧
	private GifFrame lastFrame;
	private int frameCount = 0;

	public GifDecoder(InputStream is, GifAction action) {
		this.in = is;
		this.action = action;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			data = readAll(in);
			ok = readContents();
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		} finally {
			// The decoder closes the stream whether parsing succeeds or fails, so the caller must
			// not reuse it.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		action.parseOk(ok, -1);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * 第一帧，之后的帧顺着nextFrame取
	 */
	public GifFrame getFrame() {
		return gifFrame;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private int read() {
		// Running out of data throws instead of returning a value. run catches it and reports
		// failure, even if frames were already produced.
		if (pos >= data.length) {
			throw new IllegalStateException("gif data ends early");
		}
		return data[pos++] & 0xff;
	}

	private int readShort() {
		int lo = read();
		return lo | (read() << 8);
	}

	/**
	 * 读一个数据子块到block，返回长度（0是块结束）
	 */
	private int readBlock() {
		int size = read();
		for (int i = 0; i < size; i++) {
			block[i] = (byte) read();
		}
		return size;
	}

	private void skipBlocks() {
		while (readBlock() > 0) {
		}
	}

	private int[] readColorTable(int ncolors) {
		// Always 256 entries, so any byte index is in range. Entries past ncolors stay 0, which
		// drawPixels treats as transparent; real colors get alpha 0xff and so are never 0.
		int[] tab = new int[256];
		for (int i = 0; i < ncolors; i++) {
			int r = read();
			int g = read();
			int b = read();
			tab[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return tab;
	}

	private boolean readContents() {
		if (!readHeader()) {
			return false;
		}
		while (true) {
			int code = read();
			switch (code) {
			case 0x2C: // 图像描述符
				readImage();
				break;
			case 0x21: // 扩展
				// Only graphic control extensions are parsed; others are skipped by their
				// sub-blocks after the label byte.
				if (read() == 0xF9) {
					readGraphicControlExt();
				} else {
					skipBlocks();
				}
				break;
			case 0x3B: // 结束
				return frameCount > 0;
			// An unknown block byte also ends parsing, which succeeds only if at least one frame
			// was built.
			default:
				return frameCount > 0;
			}
		}
	}

	private boolean readHeader() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) read());
		}
		if (!id.toString().startsWith("GIF")) {
			return false;
		}
		width = readShort();
		height = readShort();
		int packed = read();
		boolean gctFlag = (packed & 0x80) != 0;
		// Table size is 2 to the power (low 3 bits + 1): 0 gives 2 colors, 7 gives 256.
		int gctSize = 2 << (packed & 7);
		read(); // 背景色索引
		read(); // 像素宽高比
		if (gctFlag) {
			gct = readColorTable(gctSize);
		}
		canvas = new int[width * height];
		return width > 0 && height > 0;
	}

	private void readGraphicControlExt() {
		read(); // 块长度，固定为4
		int packed = read();
		dispose = (packed & 0x1c) >> 2;
		transparency = (packed & 1) != 0;
		// A stored delay of 10 becomes 100 ms.
		delay = readShort() * 10; // 1/100秒换成毫秒
		transIndex = read();
		read(); // 块结束
	}

	private void readImage() {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		boolean lctFlag = (packed & 0x80) != 0;
		boolean interlace = (packed & 0x40) != 0;
		int lctSize = 2 << (packed & 7);
		int[] act = lctFlag ? readColorTable(lctSize) : gct;
		if (act == null) {
			throw new IllegalStateException("gif has no color table");
		}
		int savedColor = 0;
		if (transparency) {
			savedColor = act[transIndex];
			// Zeroing the transparent entry makes drawPixels skip those pixels. Because act may be
			// the shared global table, the entry is restored after drawing.
			act[transIndex] = 0;
		}

		decodeImageData(iw * ih);

		// 先按上一帧的dispose处理画面
		if (lastDispose == 2) {
			// Disposal 2 clears the previous frame's rectangle to transparent; disposal 3 puts
			// back the canvas saved before that frame drew.
			fillRect(lastX, lastY, lastW, lastH, 0);
		} else if (lastDispose == 3 && savedCanvas != null) {
			System.arraycopy(savedCanvas, 0, canvas, 0, canvas.length);
		}
		if (dispose == 3) {
			savedCanvas = canvas.clone();
		}

		drawPixels(act, ix, iy, iw, ih, interlace);
		if (transparency) {
			act[transIndex] = savedColor;
		}

		// Every frame gets its own full-size copy, so memory grows by width*height*4 bytes per
		// frame. A 100x100 GIF with 20 frames holds about 800,000 bytes of pixels.
		Bitmap image = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
		GifFrame frame = new GifFrame(image, delay);
		if (gifFrame == null) {
			gifFrame = frame;
		} else {
			lastFrame.nextFrame = frame;
		}
		lastFrame = frame;
		frameCount++;

		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		// 图形控制扩展只作用于紧跟的一帧
		dispose = 0;
		transparency = false;
		delay = 0;

		action.parseOk(true, frameCount);
	}

	private void fillRect(int x, int y, int w, int h, int color) {
		for (int row = y; row < y + h && row < height; row++) {
			for (int col = x; col < x + w && col < width; col++) {
				canvas[row * width + col] = color;
			}
		}
	}

	/**
	 * 把解出的颜色索引画到画面上，透明的点不画
	 */
	private void drawPixels(int[] act, int ix, int iy, int iw, int ih, boolean interlace) {
		// Interlaced rows arrive in four passes starting at rows 0, 4, 2, 1 with steps 8, 8, 4, 2.
		// For ih = 10, the source rows land on 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				if (iline >= ih) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			if (line >= height) {
				continue;
			}
			int src = i * iw;
			int dest = line * width + ix;
			for (int col = 0; col < iw && ix + col < width; col++) {
				int c = act[pixels[src + col] & 0xff];
				if (c != 0) {
					canvas[dest + col] = c;
				}
			}
		}
	}

	/**
	 * LZW解码一帧的像素（颜色索引）到pixels
	 */
	private void decodeImageData(int npix) {
		if (pixels == null || pixels.length < npix) {
			pixels = new byte[npix];
		}
		if (prefix == null) {
			prefix = new short[MAX_CODES];
			suffix = new byte[MAX_CODES];
			pixelStack = new byte[MAX_CODES + 1];
		}

		// The minimum code size fixes the special codes: with 8, clear is 256, end is 257, the
		// first new entry is 258, and codes start 9 bits wide.
		int dataSize = read();
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		int datum = 0;
		int bits = 0;
		int count = 0;
		int bi = 0;
		int first = 0;
		int top = 0;
		int pi = 0;
		boolean end = false;
		// Each pass emits one index from pixelStack. The stack is refilled only when empty,
		// because a code expands to a string whose indices come out reversed.
		while (pi < npix) {
			if (top == 0) {
				if (bits < codeSize) {
					// 位数不够，再读一个字节
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							// A zero-length sub-block is the terminator and has already been
							// consumed, so the skip at the end is not needed.
							end = true;
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;

				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				// A code beyond the next free slot cannot be valid; decoding stops and the
				// remaining pixels get index 0.
				if (code == endOfInformation || code > available) {
					break;
				}
				if (oldCode == -1) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				// A code equal to the next free slot is not yet in the table. It decodes as the
				// previous string plus that string's first index.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				pixelStack[top++] = (byte) first;

				if (available < MAX_CODES) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					// When available reaches the next power of two, the code width grows. At 9
					// bits the mask is 511; when available hits 512, the mask becomes 1023 and
					// codes are 10 bits. Growth stops at 12 bits.
					if ((available & codeMask) == 0 && available < MAX_CODES) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = pixelStack[top];
		}
		for (int i = pi; i < npix; i++) {
			pixels[i] = 0; // 数据不够的点用0号颜色
		}
		// Needed so pos lands on the next block marker; skipped when the terminator was already
		// read.
		if (!end) {
			skipBlocks(); // 跳过本帧剩下的数据子块
		}
	}
}
