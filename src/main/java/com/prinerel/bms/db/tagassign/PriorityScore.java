package com.prinerel.bms.db.tagassign;

/*
 * Class to hold all the priority score of a message
 */
public class PriorityScore {

    /**
     * Defaults are severity NONE and zero influence and priority. scoreJson stays null until set.
     */
    public MessageSeverity severity = MessageSeverity.NONE;
    public Double influence = 0.0;
    public Double priority = 0.0;
    public String scoreJson;
}
