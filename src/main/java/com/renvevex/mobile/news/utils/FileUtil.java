package com.renvevex.mobile.news.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class FileUtil {

	/**
	 * 读出流中的全部文本（UTF-8），读完关闭流
	 */
	public static String readTextInputStream(InputStream is) throws IOException {
		try {
			return IOUtils.toString(is, "UTF-8");
		} finally {
			is.close();
		}
	}
}
