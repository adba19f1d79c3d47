/*
 * Single-method callback that implementers supply to react to cancellation.
 */
package com.renvevex.mobile.asyhttp.listner;

public interface CancelListner {
	public void cancel();
}
