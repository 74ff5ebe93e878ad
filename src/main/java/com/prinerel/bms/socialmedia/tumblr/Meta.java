/*
 * Holds the status code and message of a reply's meta block.
 */
package com.prinerel.bms.socialmedia.tumblr;

/**
 ex: {"meta":{"status":200,"msg":"OK"}
 */
public class Meta {
    public int status;
    public String msg;
    public int getStatus() {
        return status;
    }
    public String getMsg() {
        return msg;
    }
}
