/*
 * Holds the error body that GPPageCommentFeed.error receives: a message, a code and a list of
 * ErrorData entries with domain, reason, message, location and help. Within this package the name
 * hides java.lang.Error.
 */
package com.prinerel.bms.socialmedia.gplus;

import java.util.List;

public class Error {
    
    public List<ErrorData> errors;
    public String message;
    public int code;
    public static class ErrorData {
        public String domain;
        public String reason;
        public String message;
        public String locationType;
        public String location;
        public String extendedHelp;
    }

}
