/*
 * Holds a category's numeric id and its name.
 */
package com.prinerel.bms.socialmedia.datagnion;

public class Category {
	public Integer id;
	public String name;
}
