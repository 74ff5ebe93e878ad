/*
 * Wraps one bulk message as a throttle queue item whose identity is its bulkId, so two items for
 * the same bulk message compare equal.
 */
package com.prinerel.bms.bulkscheduling;

import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.bulkscheduling.BulkMessages;

public class BulkSchedulingData extends ThrottleTypes.ConsumerData {
	private static final long serialVersionUID = 1L;
	public BulkMessages message;

	public BulkSchedulingData(BulkMessages msg) {
		this.message = msg;
	}

	/**
	 * Equal when the hash codes, the bulkIds, match. A null message throws here.
	 */
	public boolean equals(Object other) {
		if (other instanceof BulkSchedulingData) {
			BulkSchedulingData obj = (BulkSchedulingData) other;
			if (this.hashCode() == obj.hashCode()) {
				return true;
			}
		}

		return false;
	}

	public int hashCode() {
		return message.bulkId;
	}
}
