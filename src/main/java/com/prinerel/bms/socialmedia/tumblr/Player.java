package com.prinerel.bms.socialmedia.tumblr;

/**
 ex: A video post
 "player":[
            {
               "width":250,
               "embed_code":"<embed...>"
            },
            {
               "width":400,
               "embed_code":"<another embed...>"
            },
            {
               "width":500,
               "embed_code":"<yet another embed...>"
            }
         ]
 */
public class Player {
    /**
     * One entry per embed width. TumblrPost.getPlayerFromVideo builds an array of these.
     */
    public int width;
    public String embed_code;
}
