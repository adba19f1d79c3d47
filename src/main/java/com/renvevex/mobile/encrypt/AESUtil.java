/*
 * Encrypts and decrypts whole files with AES, deriving the key on every call from the PWD bytes.
 * getRawKey seeds a SHA1PRNG instance with those bytes and lets a KeyGenerator draw a 128-bit key
 * from it, so enctypt and dectypt must derive the same key for a file to round-trip. enctypt
 * writes "en_" plus the input name into the download directory. dectypt writes "de_" plus the name
 * into the cache directory after deleting the files already there. Both return the output path, or
 * an empty string when the input is not an existing file or any step throws.
 */
package com.renvevex.mobile.encrypt;

import android.content.Context;

import com.renvevex.mobile.dir.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil extends EncryptBase
{
	private static String PWD = "PLACEHOLDER_PASSWORD";
	
	@Override
	public void init()
	{
	}

	@Override
	public String dectypt(Context context, String inFilePath)
	{
		String outFilePath = "";
		try
		{
			File inFile = new File(inFilePath);
			// new File never returns null, so the check rests on isFile and exists; a missing
			// input returns the empty path before the cache is touched.
			if (inFile == null || !inFile.isFile() || !inFile.exists())
				return outFilePath;
			
			String fileName = inFile.getName();
			
			File cacheF = new File(PathUtil.getInstance().getCachePath());
			if (!cacheF.exists())
			{
				cacheF.mkdirs();
			}
			else
			{
				// Only plain entries directly in the cache are removed, so earlier decrypted
				// output does not pile up; listFiles returns null on an I/O error, which skips the
				// cleanup.
				File[] files = cacheF.listFiles();
				if (files != null && files.length > 0)
				{
					for (File f : files)
					{
						if (f != null)
							f.delete();
					}
				}
			}
			
			// Joined without a separator, so the cache path needs a trailing one; for input a.mp4
			// the output is the cache path followed by de_a.mp4.
			outFilePath = PathUtil.getInstance().getCachePath() + "de_" + fileName;
			FileInputStream fis = new FileInputStream(inFilePath);
			FileOutputStream fos = new FileOutputStream(outFilePath);
			
			SecretKeySpec sKeySpec = new SecretKeySpec(getRawKey(PWD.getBytes()), "AES");
		    Cipher cipher = Cipher.getInstance("AES");
		    cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
		    
		    CipherInputStream cis = new CipherInputStream(fis, cipher);
		    byte[] data = new byte[512];
		    int size;
		    while ( (size = cis.read(data)) != -1)
		    {
		    	fos.write(data, 0, size);
		    }
		    fos.flush();
		    fos.close();
		    cis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Reset so that a failure never hands back the path of a partly written output.
			outFilePath = "";
		}
		
		return outFilePath;
	}

	private static byte[] getRawKey(byte[] seed) throws Exception
	{
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	@Override
	public String enctypt(Context context, String inFilePath)
	{
		String outFilePath = "";
		try
		{
			File inFile = new File(inFilePath);
			if (inFile == null || !inFile.isFile() || !inFile.exists())
				return outFilePath;
			
			String fileName = inFile.getName();
			outFilePath = PathUtil.getInstance().getDownPath() + "en_" + fileName;
			FileInputStream fis = new FileInputStream(inFilePath);
			FileOutputStream fos = new FileOutputStream(outFilePath);
			
			SecretKeySpec sKeySpec = new SecretKeySpec(getRawKey(PWD.getBytes()), "AES");
		    Cipher cipher = Cipher.getInstance("AES");
		    cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
		    
		    CipherOutputStream cos = new CipherOutputStream(fos, cipher);
		    byte[] data = new byte[512];
		    int size;
		    while ( (size = fis.read(data)) != -1)
		    {
		    	cos.write(data, 0, size);
		    }
		    cos.flush();
		    cos.close();
		    fis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			outFilePath = "";
		}
		
		return outFilePath;
	}

}
