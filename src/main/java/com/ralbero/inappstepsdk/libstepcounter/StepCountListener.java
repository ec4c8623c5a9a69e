/*
 * Callback base class in which only onStepChanged must be implemented; the start and stop hooks do
 * nothing by default.
 */
package com.ralbero.inappstepsdk.libstepcounter;

public abstract class StepCountListener {
	public void onServiceStarted() {
	}
	
	public abstract void onStepChanged(int steps);
	
	public void onServiceStopped() {
	}
	
}
