/*
 * Lists the two page kinds that GpPages parses from the pageType text.
 */
package com.prinerel.bms.db.gp;

public enum PageType {
    ADMIN,
    COMP;
}
