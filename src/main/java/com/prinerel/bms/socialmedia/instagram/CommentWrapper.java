/*
 * Pairs a comment count with the comment list given alongside it.
 */
package com.prinerel.bms.socialmedia.instagram;

import java.util.List;

public class CommentWrapper {
	public int				count;
	public List<Comment>	data;
}
