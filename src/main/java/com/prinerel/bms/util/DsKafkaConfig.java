/*
 * Reads a set of connection, credential and Yahoo News settings from dskafka.properties into
 * public static fields when the class is first initialized. The file name is handed to
 * IRConfiguration as a bare name. Each readConfig call uses the field's own name as its key,
 * together with a default value. The catch only logs, so the class still loads after a failure:
 * fields read before the failing call keep their values and the rest stay at Java defaults, 0 for
 * ints and null for strings.
 */
package com.prinerel.bms.util;

import com.prinerel.utils.IRConfiguration;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DsKafkaConfig {
    static final Logger LOG = LoggerFactory.getLogger(DsKafkaConfig.class);
    /**
     * Passed to IRConfiguration unchanged; this class does no class-path lookup of its own.
     */
    static final String configfile = "dskafka.properties";
    public static String DataDir;
    public static int DsSubscriptionDurationMins;
    
    public static String TextAnalysisServerUrl;
    public static String CmnSolrUrl;
    
    public static String DsUsername;
    public static String DsApiKey;
    
    public static String DatasiftSubsriptionName;
    public static String DatasiftSubscriptionTarget;
    public static int DatasiftSwitchSecs;
    
    public static String BmConnectionString;
    
    public static int YahooNewsFetchDelayMins;
    public static int YahooNewsMaxResultPerFetchCycle;
    public static String YahooNewsConsumerKey;
    public static String YahooNewsConsumerSecret;
    public static int YahooNewsSolrIndexRetryCount;
    public static int YahooNewsSolrIndexRetrySleepSecs;
    public static int YahooNewsProducerCycleMins;
    
    
    
    
    static {
        try {
            IRConfiguration conf = new IRConfiguration(configfile);
            DataDir = conf.readConfig("DataDir", String.class, "data");
            DsSubscriptionDurationMins = conf.readConfig("DsSubscriptionDurationMins", Integer.class, 10);
            TextAnalysisServerUrl = conf.readConfig("TextAnalysisServerUrl", String.class, "");
            CmnSolrUrl = conf.readConfig("CmnSolrUrl", String.class, "");
            
            DsUsername = conf.readConfig("DsUsername", String.class, "");
            DsApiKey = conf.readConfig("DsApiKey", String.class, "");
            
            // The key keeps the spelling DatasiftSubsriptionName, so the properties file must
            // match it letter for letter.
            DatasiftSubsriptionName = conf.readConfig("DatasiftSubsriptionName", String.class, "Fb-Datasift");
            DatasiftSubscriptionTarget = conf.readConfig("DatasiftSubscriptionTarget", String.class, "");
            
            DatasiftSwitchSecs = conf.readConfig("DatasiftSwitchSecs", Integer.class, 5);
            
            BmConnectionString = conf.readConfig("BmConnectionString", String.class, "jdbc:mysql://db-host.example:3306/brandmanagement?useUnicode=true&characterEncoding=UTF-8&user=root&password=PASSWORD_PLACEHOLDER");
            
            // Defaults: 60 for the fetch delay and 100 results per fetch cycle.
            YahooNewsFetchDelayMins = conf.readConfig("YahooNewsFetchDelayMins", Integer.class, 60);    
            YahooNewsMaxResultPerFetchCycle = conf.readConfig("YahooNewsMaxResultPerFetchCycle", Integer.class, 100);  
            
            YahooNewsConsumerKey = conf.readConfig("YahooNewsConsumerKey", String.class, "");
            YahooNewsConsumerSecret = conf.readConfig("YahooNewsConsumerSecret", String.class, "");
            
            // Retry defaults are 5 attempts and 120 seconds of sleep; the producer cycle below
            // defaults to 15.
            YahooNewsSolrIndexRetryCount = conf.readConfig("YahooNewsSolrIndexRetryCount", Integer.class, 5);
            YahooNewsSolrIndexRetrySleepSecs = conf.readConfig("YahooNewsSolrIndexRetrySleepSecs", Integer.class, 120);
            YahooNewsProducerCycleMins = conf.readConfig("YahooNewsProducerCycleMins", Integer.class, 15);
            
            
            
            
        } catch (Exception ex) {
            // There is no rethrow, so a failure shows only in this log line, and callers see 0 or
            // null in every field the reads did not reach.
            LOG.error(String.format("While loading: %s, trace: %s", configfile, Utility.stringifyException(ex)));
        }
    }

}
