/*
 * Public class with no fields, constructors or methods.
 */
package com.prinerel.bms.akka.gplus;

public class IRGPlusMain {
}
