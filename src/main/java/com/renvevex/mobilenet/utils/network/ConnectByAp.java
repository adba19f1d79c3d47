/*
 * Wraps a semaphore with no permits that notifyState releases. connect and waitState return true
 * straight away without using it, and disconnect does nothing.
 */
package com.renvevex.mobilenet.utils.network;

import android.content.Context;

import java.util.concurrent.Semaphore;

public class ConnectByAp {
	
	private Semaphore semaphore = new Semaphore(0);

	public ConnectByAp(Context context) {
	}

	public boolean connect(String apType, long millisec) {
		return true;
	}

	public boolean connect(int apId, long millisec) {
		return true;
	}
	
	public boolean waitState(long millisec) {
		return true;
	}
	
	public void notifyState() {
		semaphore.release();
	}

	public void disconnect() {

	}
}
