/*
 * Declares a public class that has no fields or methods.
 */
package com.prinerel.bms.kafka.types;

public class IRKafkaProperties {

}
