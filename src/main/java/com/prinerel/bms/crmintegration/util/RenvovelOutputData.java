/*
 * Result holder for a contact creation and an interaction creation, each with result, id and error
 * fields. The constructor creates both parts so callers can fill them without null checks, and
 * getObjFromJson serializes the given object to a JSON string with Gson.
 */
package com.prinerel.bms.crmintegration.util;

import com.google.gson.Gson;

public class RenvovelOutputData
{
	public CreateContactOutput createContactOutput;
	public CreateInteractionOutput createInteractionOutput;

	public RenvovelOutputData()
	{
		this.createContactOutput = new CreateContactOutput();
		this.createInteractionOutput = new CreateInteractionOutput();
	}

	public static class CreateInteractionOutput
	{
		public Long createInteractionResult;
		public Long interactionId;
		public Long evtId;
		public String error;
		public Boolean contactPreviouslyUnblocked;
	}

	public static class CreateContactOutput
	{
		public Long createContactResult;
		public Long contactID;
		public String error;
	}

	public static String getObjFromJson(RenvovelOutputData obj)
	{
		return new Gson().toJson(obj);
	}
}
