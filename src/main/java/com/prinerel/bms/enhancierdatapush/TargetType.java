/*
 * Kinds of destination a profile feed push can send data to.
 */
package com.prinerel.bms.enhancierdatapush;

public enum TargetType {
    MYSQLDB,
    TECHM,
    WEBHOOK
}
