/*
 * Process-wide holder that routes static encrypt and decrypt calls to an AESUtil. getInstance must
 * run first, because base and mContext stay null until then. Later calls keep the Context from the
 * first call.
 */
package com.renvevex.mobile.encrypt;

import android.content.Context;

public class EncryptUitl
{
	public static final boolean IsEncrypt = true; 
	
	private static Context mContext;
	
	private static EncryptUitl instance = null;
	
	private static EncryptBase base = null;
	
	private EncryptUitl(Context con)
	{
		mContext = con;
		base = new AESUtil();
	}
	
	public static EncryptUitl getInstance(Context con)
	{
		if (instance == null)
		{
			instance = new EncryptUitl(con);
		}
		return instance;
	}
	
	public static String encrypt(String filePath)
	{
		return base.enctypt(mContext, filePath);
	}
	
	public static String decrypt(String filePath)
	{
		return base.dectypt(mContext, filePath);
	}
}
