/*
 * Unchecked nestable exception that only writes a marker line to the error log when constructed.
 */
package com.renvevex.mobile.exception;

import android.util.Log;

import org.apache.commons.lang.exception.NestableRuntimeException;

public class WEBException extends NestableRuntimeException
{
	public WEBException()
	{
		Log.e("", "===============WEBException====================");
	}
}
