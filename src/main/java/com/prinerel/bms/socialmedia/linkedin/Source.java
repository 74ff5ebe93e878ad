/*
 * Wraps the service provider that a share came from.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Source {
    /**
     * ex: "serviceProvider":{"name":"MARKETPLACE"}
     */
	public ServiceProvider serviceProvider;
}
