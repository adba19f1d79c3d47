/*
 * Implemented by things a script can hide or show.
 */
package com.gartatra.script;

public interface VisiableAware {
	
	void hide();
	void show();

}
