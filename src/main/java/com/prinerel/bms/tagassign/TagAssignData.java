/*
 * Carries one profile's unit of work from the producer to the consumers: either that profile's
 * auto-assign rules or its tags, together with the stream position captured when the queue was
 * filled. Only one of the two lists is set by either constructor, and equality depends on which
 * one it is.
 */
package com.prinerel.bms.tagassign;

import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.tagassign.ProfileAutoassign;
import com.prinerel.bms.db.tagassign.ProfileTags;
import com.prinerel.solrutils.IRSolrStream;

import java.util.List;

public class TagAssignData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = 1L;
	public int profileId;
	public List<ProfileAutoassign> assigns;
	public List<ProfileTags> tags;
	public IRSolrStream.LastDocInfo upto;
	
	/**
	 * Both lists erase to List at runtime, so the two constructors are told apart only by the
	 * order of parameters.
	 */
	public TagAssignData(List<ProfileAutoassign> assigns, int profileId, IRSolrStream.LastDocInfo upto) {
		this.profileId = profileId;
		this.assigns = assigns;
		this.upto = upto;
	}

	public TagAssignData(int profileId, List<ProfileTags> tags, IRSolrStream.LastDocInfo upto) {
		this.profileId = profileId;
		this.tags = tags;
		this.upto = upto;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof TagAssignData))
			return false;

		// Two items are equal when they have the same profile and the same kind, whatever the list
		// contents or position.
		if (this.hashCode() == ((TagAssignData)other).hashCode())
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Assigns are checked first; an item with neither list hashes to 0.
		if (assigns != null)
			return ("assign-" + profileId).hashCode();
		if (tags != null)
			return ("tag-" + profileId).hashCode();
		return 0;
	}	
}
