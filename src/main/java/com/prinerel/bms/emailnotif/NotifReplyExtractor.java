/*
 * Splits a notification reply email body into the reply text written above a separator string and
 * a reference id found from that separator onward. The separator and a reference-id regex with a
 * capturing group are fixed at construction. The four-argument constructor can also build a
 * start/end phrase pattern that narrows the reply text further. extractDataFromBody returns both
 * values in a NotifReplyParts holder.
 */
package com.prinerel.bms.emailnotif;

import com.prinerel.utils.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifReplyExtractor {
    private String seperator;
    private Pattern referenceIdPattern;
    private Pattern replyTextPattern;
    static final Logger LOG = LoggerFactory.getLogger(NotifReplyExtractor.class);
    
    public NotifReplyExtractor(String seperator, String referenceIdRegex) {
        this.seperator = seperator;
        this.referenceIdPattern = Pattern.compile(referenceIdRegex);
    }
    
    public NotifReplyExtractor(String seperator, String referenceIdRegex, String replyStartPhrase, String replyEndPhrase) {
        this.seperator = seperator;
        this.referenceIdPattern = Pattern.compile(referenceIdRegex);
        if(Utility.isNullOrEmptyStr(replyStartPhrase) || Utility.isNullOrEmptyStr(replyEndPhrase) ) {
            LOG.warn("replyStartPhrase or replyEndPhrase was empty");
        } else {
            // Builds start + "(.*)" + end with DOTALL so group 1 can span lines. The phrases are
            // regex source, not quoted text, and the greedy .* runs group 1 to the last occurrence
            // of the end phrase.
            this.replyTextPattern = Pattern.compile(new StringBuilder(replyStartPhrase).append("(.*)").append(replyEndPhrase).toString(), Pattern.DOTALL);            
        }
    }

    public NotifReplyParts extractDataFromBody(String body) throws Exception {
        NotifReplyParts parts = new NotifReplyParts();
        
        // The body must contain the separator: otherwise indexOf gives -1 and substring(0, -1)
        // throws.
        int sepIndex = body.indexOf(seperator);
        String replyPart = body.substring(0, sepIndex);
        // The reply ends at the last platform line separator before the separator string, so the
        // line holding the separator is dropped. With no such line break before it, lastIndexOf
        // gives -1 and substring throws.
        int lineSepIndex = replyPart.lastIndexOf(System.lineSeparator());
        String replyText = replyPart.substring(0, lineSepIndex);
        LOG.info("Found replyPart1: {}", replyText);

        if(replyTextPattern != null) {
            Matcher m = this.replyTextPattern.matcher(replyText);
            // Without a match, replyText keeps the full text above the separator.
            if(m.find()) {
                replyText = m.group(1);
                LOG.info("Extracted main reply: {}", replyText);
            }
        }

        // Only the part from the separator onward is searched, and group 1 becomes the id; refId
        // stays null when nothing matches.
        Matcher m = this.referenceIdPattern.matcher(body.substring(sepIndex));
        String refId = null;
        if(m.find()) {
            refId = m.group(1);
        }
        LOG.info("Found refId: {}", refId);
        
        parts.referenceId = refId;
        parts.reply = replyText;
        return parts;
    }    

    public static class NotifReplyParts {
        public String referenceId;
        public String reply;   
    }
}
