package com.prinerel.bms.socialmedia.bing.deprecated;

import com.prinerel.bms.socialmedia.BingNewsEntry;

/**
 * One news result of the Azure Marketplace Bing search: the same entry BingNewsEntry reads.
 */
public class AzureSearchNewsResult extends BingNewsEntry {
}
