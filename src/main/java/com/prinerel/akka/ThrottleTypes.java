package com.prinerel.akka;

import java.io.Serializable;

/**
 * The messages passed between a ThrottleProducer and its ThrottleConsumers. A consumer sends
 * GetData, the producer answers with Work holding one item or none, and the consumer reports the
 * item back with Completed once handleData has returned or thrown. No message carries an ActorRef:
 * remote replies go to the sender.
 */
public class ThrottleTypes {

	/**
	 * One work item. Subclasses override equals/hashCode: the producer refuses an item equal to
	 * one it already holds.
	 */
	public static class ConsumerData implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	public static class GetData implements Serializable {
		private static final long serialVersionUID = 1L;
		public final int seq;

		public GetData(int seq) {
			this.seq = seq;
		}
	}

	/** The answer to GetData with the same seq; data is null when the queue is empty. */
	public static class Work implements Serializable {
		private static final long serialVersionUID = 1L;
		public final int seq;
		public final ConsumerData data;

		public Work(int seq, ConsumerData data) {
			this.seq = seq;
			this.data = data;
		}
	}

	public static class Completed implements Serializable {
		private static final long serialVersionUID = 1L;
		public final ConsumerData data;

		public Completed(ConsumerData data) {
			this.data = data;
		}
	}
}
