package com.prinerel.utils.types;

/**
 * A tag update for the tag update API: the actions apply, under the given name type, to every
 * docKey of the request.
 */
public class TagRequestResource {

	public enum NameType {
		TAG, ASSIGN, CAMPAIGN
	}

	public enum ActionType {
		ADD
	}

	public static class Action {
		public ActionType action;
		public String value;

		public Action(ActionType action, String value) {
			this.action = action;
			this.value = value;
		}
	}

	public String[] docKeys;
	public Action[] actions;
	public NameType name;

	public TagRequestResource(String[] docKeys, Action[] actions, NameType name) {
		this.docKeys = docKeys;
		this.actions = actions;
		this.name = name;
	}
}
