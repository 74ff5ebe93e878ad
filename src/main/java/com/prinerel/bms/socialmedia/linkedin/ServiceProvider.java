/*
 * Holds the service provider name nested in a share's source.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class ServiceProvider {
	public String name;
}
