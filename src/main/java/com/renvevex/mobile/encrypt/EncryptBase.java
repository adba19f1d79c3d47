/*
 * File cipher contract: each method maps an input path to an output file path.
 */
package com.renvevex.mobile.encrypt;

import android.content.Context;

public abstract class EncryptBase
{
	public abstract void init();
	
	public abstract String enctypt(Context c, String filePath);
	
	public abstract String dectypt(Context c, String filePath);
}
