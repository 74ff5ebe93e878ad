package com.prinerel.utils.nlp.api.response;

import java.util.List;

/**
 * Answer of the NLP topic API: one detail per text sent, in the same order.
 */
public class TopicResponse {

	public static class TopicResponseDetail {
		public List<String> topics;

		/** Each topic prefixed by "/", e.g. "/price/network"; empty when there are none. */
		public String getTopicsSlashDelimited() {
			StringBuilder sb = new StringBuilder();
			if (topics != null)
				for (String t : topics)
					sb.append('/').append(t);
			return sb.toString();
		}
	}

	public List<TopicResponseDetail> results;
}
