/*
 * Holds a total count and a list of ProfileFeed documents.
 */
package com.prinerel.bms.enhancierdatapush;

import java.util.List;

public class JsonWrap {
    public int totalCount;
    public List<ProfileFeed> docs;
}
