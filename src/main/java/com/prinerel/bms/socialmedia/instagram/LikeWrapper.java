/*
 * Pairs a like count with the likes given alongside it.
 */
package com.prinerel.bms.socialmedia.instagram;

import java.util.List;

public class LikeWrapper {
	public int			count;
	public List<Like>	data;
}
