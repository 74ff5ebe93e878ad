/*
 * Empty class with no fields or methods.
 */
package com.prinerel.bms.cs;

public class CrssSearchAndStore
{
}
