package com.prinerel.apiclient.facebook;

/**
 * A user or a page, as a "from"/"to" entry or as fetched by FacebookUtils.generateProfileQuery.
 */
public class Profile {
	public String id;
	public String name;
	public String username;
	public String first_name;
	public String last_name;
	public String gender;
	public String email;
	public String bio;
	public String category;
	public Float timezone;
	public TypesUtil.AgeRange age_range;
	public TypesUtil.ProfilePicFeed picture;
	public Integer likes;
	public Integer talking_about_count;
	public TypesUtil.Metadata metadata;

	/**
	 * The node type from metadata when it was asked for, otherwise from the fields only one type
	 * has: a category for pages, a first or last name for users. Null when neither tells.
	 */
	public TypesUtil.ProfileType getProfileType() {
		if (metadata != null && metadata.type != null) {
			for (TypesUtil.ProfileType t : TypesUtil.ProfileType.values())
				if (t.name().equals(metadata.type))
					return t;
			return null;
		}
		if (category != null)
			return TypesUtil.ProfileType.page;
		if (first_name != null || last_name != null)
			return TypesUtil.ProfileType.user;
		return null;
	}
}
