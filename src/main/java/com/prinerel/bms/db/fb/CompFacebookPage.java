/*
 * Declares an empty public class with no fields or methods.
 */
package com.prinerel.bms.db.fb;

public class CompFacebookPage {
}
