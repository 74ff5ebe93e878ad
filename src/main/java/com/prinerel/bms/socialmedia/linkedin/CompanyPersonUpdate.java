/*
 * Records a person's action together with their old and new positions.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class CompanyPersonUpdate {
	public Person person;
	public Action action;
	public Position oldPosition;
	public Position newPosition;
}
