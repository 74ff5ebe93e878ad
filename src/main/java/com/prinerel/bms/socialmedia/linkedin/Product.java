/*
 * Identifies a product by its string id and name.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Product {
	public String id;
	public String name;
}
