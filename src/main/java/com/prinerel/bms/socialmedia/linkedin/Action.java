/*
 * Carries an action's code string, filled by Gson from update JSON.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Action {
	public String code;
}
