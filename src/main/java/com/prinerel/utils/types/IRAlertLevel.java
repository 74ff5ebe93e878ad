package com.prinerel.utils.types;

/**
 * Urgency of an internal alert. IMMEDIATE alerts are shown first (in red) by the alert mailer.
 */
public enum IRAlertLevel {
	NORMAL, IMMEDIATE
}
