package com.gartatra.print;

import java.io.UnsupportedEncodingException;

/**
 * ESC/POS 打印指令缓冲：指令和 GBK 文本依次写入 buf，index 为已写入的字节数。
 */
public class EscComment {

	public byte[] buf;

	public int index;

	public EscComment(int size) {
		buf = new byte[size];
		index = 0;
	}

	private void add(byte... bytes) {
		for (byte b : bytes) {
			buf[index++] = b;
		}
	}

	/** ESC @ 初始化打印机（清除放大、对齐等设置） */
	public void AddInit() {
		add((byte) 0x1B, (byte) 0x40);
	}

	/** GS ! n 字符放大：高4位为倍宽，低4位为倍高，0x11 为倍宽倍高 */
	public void AddZoom(byte n) {
		add((byte) 0x1D, (byte) 0x21, n);
	}

	/** ESC a n 对齐方式：0 左，1 居中，2 右 */
	public void AddAlignMode(byte n) {
		add((byte) 0x1B, (byte) 0x61, n);
	}

	/** LF 换行 */
	public void AddNewLine() {
		add((byte) 0x0A);
	}

	/** CR LF 回车换行 */
	public void Enter() {
		add((byte) 0x0D, (byte) 0x0A);
	}

	/** GS L nL nH 左边距（点） */
	public void AddLeftMargin(int n) {
		add((byte) 0x1D, (byte) 0x4C, (byte) (n & 0xFF), (byte) ((n >> 8) & 0xFF));
	}

	/** GS FF 走纸到黑标处 */
	public void AddMainMark() {
		add((byte) 0x1D, (byte) 0x0C);
	}

	/** 文本按 GBK 编码写入 */
	public void UTF8ToGBK(String text) {
		try {
			add(text.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
