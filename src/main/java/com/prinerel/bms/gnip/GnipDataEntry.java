/*
 * Empty class that declares no fields or methods.
 */
package com.prinerel.bms.gnip;

public class GnipDataEntry {
}
