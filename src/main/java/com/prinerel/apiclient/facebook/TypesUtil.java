package com.prinerel.apiclient.facebook;

/**
 * Value types and enums shared by the Graph API objects. Field names are the Graph API's JSON names.
 */
public class TypesUtil {

	/** Post.type */
	public enum ObjectType { link, status, photo, video, offer, event, note, music, swf, question }

	/** Post.status_type */
	public enum StatusType { mobile_status_update, created_note, added_photos, added_video, shared_story, created_group,
		created_event, wall_post, app_created_story, published_story, tagged_in_photo, approved_friend }

	public enum ProfileType { user, page }

	public static class Paging {
		public String previous;
		public String next;
		public Cursors cursors;
	}

	public static class Cursors {
		public String before;
		public String after;
	}

	public static class Summary {
		public int total_count;
	}

	public static class Shares {
		public int count;
	}

	public static class AgeRange {
		public Integer min;
		public Integer max;
	}

	public static class ProfilePic {
		public String url;
	}

	public static class ProfilePicFeed {
		public ProfilePic data;
	}

	/** Returned with metadata=1: the node type ("user", "page", ...). */
	public static class Metadata {
		public String type;
	}

	public static class Attachment {
		public String type;
		public String title;
		public String description;
		public String url;
		public Media media;
	}

	public static class Media {
		public Image image;
	}

	public static class Image {
		public String src;
	}

	/** The "error" object of a Graph API answer. */
	public static class ApiError {
		public String message;
		public String type;
		public int code;
		public Integer error_subcode;
	}
}
