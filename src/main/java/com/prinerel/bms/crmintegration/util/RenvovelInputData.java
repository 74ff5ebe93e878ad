/*
 * Request payload with a contact part and an interaction part, read from and written to JSON by
 * Gson with one fixed date pattern. The nested enums turn choices into codes through getIndex. The
 * input classes pair each field with a fixed property id returned by a method. Many interaction
 * fields are final with set values, so every payload carries the same team, media, alias, priority
 * and open status.
 */
package com.prinerel.bms.crmintegration.util;

import com.google.gson.GsonBuilder;

import java.util.Date;

public class RenvovelInputData
{
	public CreateContactInput createcontact;
	public CreateInteractionInput createinteraction;

	public enum InteractionPriority
	{
		Normal, High;

		/**
		 * Normal gives 1 and High gives 2.
		 */
		public int getIndex()
		{
			if (this == Normal)
				return 1;
			else if (this == High)
				return 2;
			else
				return -1;
		}
	}

	public enum InteractionResolved
	{
		Open, Resolved;

		/**
		 * Open gives 0 and Resolved gives 1.
		 */
		public int getIndex()
		{
			if (this == Open)
				return 0;
			else if (this == Resolved)
				return 1;
			else
				return -1;
		}
	}

	public enum InteractionMessageType
	{
		FBMAIL, FBPOST, FBCOMMENT, FBCOMMENTREPLY, TWEET, TWITTERDM;

		/**
		 * Codes run from "4" for FBMAIL up to "9" for TWITTERDM, in declaration order.
		 */
		public String getIndex()
		{
			if (this == FBMAIL)
				return "4";
			else if (this == FBPOST)
				return "5";
			else if (this == FBCOMMENT)
				return "6";
			else if (this == FBCOMMENTREPLY)
				return "7";
			else if (this == TWEET)
				return "8";
			else if (this == TWITTERDM)
				return "9";

			return null;
		}
	}

	public enum ContactType
	{
		Student, Staff, Faculty, Alumni, Parent, Friend, Sibling, Guest, Account, Simplify360;

		/**
		 * Each code is the constant's position plus one, as a string: "1" for Student through "10"
		 * for the last constant.
		 */
		public String getIndex()
		{
			if (this == Student)
				return "1";
			else if (this == Staff)
				return "2";
			else if (this == Faculty)
				return "3";
			else if (this == Alumni)
				return "4";
			else if (this == Parent)
				return "5";
			else if (this == Friend)
				return "6";
			else if (this == Sibling)
				return "7";
			else if (this == Guest)
				return "8";
			else if (this == Account)
				return "9";
			else if (this == Simplify360)
				return "10";

			return null;
		}
	}

	public enum Gender
	{
		Male, Female, Undisclosed;

		/**
		 * Male gives "1", Female "2" and Undisclosed "3".
		 */
		public String getIndex()
		{
			if (this == Male)
				return "1";
			else if (this == Female)
				return "2";
			else if (this == Undisclosed)
				return "3";

			return null;
		}
	}

	public static class CreateInteractionInput
	{
		public Long contactId;
		public String phone;
		public Date receivedAt;

		/**
		 * Final fields set here hold the same value in every instance and are written out as they
		 * stand by getStringFromObj.
		 */
		public final int receivedByUserId = 0;
		public final int mediaId = 5003;
		public final int direction = 0;
		public String subject;
		public final int teamId = 1;
		public final int assigntouserId = 2;
		public final int aliasId = 8;
		public final InteractionPriority priority = InteractionPriority.Normal;
		public final InteractionResolved resolved = InteractionResolved.Open;
		public String contactMsg;
		public final String userMsg = null;
		public final boolean updateReadOnly = true;
		public final boolean ignoreMandatoryCheck = true;

		// Simplify360 related data, each with its own extended property id
		public String simplify360DocKey;
		public String simplify360ProfileId;
		public String socialMediaLink;
		public InteractionMessageType messageType;

		/**
		 * Each ...PropId method returns a fixed id for the field of the same name; Gson serializes
		 * fields, not methods, so these ids stay out of the JSON.
		 */
		public long simplify360DocKeyPropId()
		{
			return 22293;
		}

		public long simplify360ProfileIdPropId()
		{
			return 22295;
		}

		public long socialMediaLinkPropId()
		{
			return 22291;
		}

		public long messageTypePropId()
		{
			return 22296;
		}
	}

	public static class CreateContactInput
	{
		public String name;
		public String email;
		public Gender gender;
		public String country;
		public String city;
		/**
		 * Every contact carries the last ContactType constant, whose getIndex is "10".
		 */
		public final ContactType contactType = ContactType.Simplify360;

		/**
		 * As with the interaction input, each ...PropId method gives a fixed id for its field and
		 * is not part of the JSON.
		 */
		public long namePropId()
		{
			return 56;
		}

		public long emailPropId()
		{
			return 57;
		}

		public long genderPropId()
		{
			return 5010032;
		}

		public long countryPropId()
		{
			return 66;
		}

		public long cityPropId()
		{
			return 64;
		}

		public long contactTypePropId()
		{
			return 4400100;
		}
	}

	public static RenvovelInputData getObjFromJson(String json)
	{
		// Dates must match this pattern; the trailing Z is quoted, so it is matched as a literal
		// letter and not parsed as a zone offset.
		return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create().fromJson(json,
				RenvovelInputData.class);
	}

	public static String getStringFromObj(RenvovelInputData obj)
	{
		// Uses the same pattern as getObjFromJson, so its output can be read back.
		return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create().toJson(obj);
	}

}
