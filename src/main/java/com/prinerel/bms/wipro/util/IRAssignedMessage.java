/*
 * Pairs one workflow record with the social message it concerns.
 */
package com.prinerel.bms.wipro.util;

public class IRAssignedMessage { 
	public WorkflowData workflow;	
	public IRSocialMessage message;
}
