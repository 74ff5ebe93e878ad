/*
 * Severity levels of a message, ordered NONE through HIGH.
 */
package com.prinerel.bms.db.tagassign;

public enum MessageSeverity {
    NONE,
    LOW,
    MEDIUM,
    HIGH
}
