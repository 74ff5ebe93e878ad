/*
 * Management interface that BMMain registers: a name, a remote stop and a running flag.
 */
package com.prinerel.bms;

public interface BMMainMBean {

	public String getName();
	public void stop();
	public boolean isRunning();
}
