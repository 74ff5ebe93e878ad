package com.prinerel.bms.socialmedia.tumblr;

/**
 * One line of a chat post, e.g. {"label":"Jane:","name":"Jane","phrase":"Hello"}
 */
public class Dialogue {
    public String label;
    public String name;
    public String phrase;
}
