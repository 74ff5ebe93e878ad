/*
 * Reads settings for a set of named queue pipelines from the akka.properties resource into public
 * static fields, once, when the class is first initialized. The static block finds the resource
 * through the current thread's context class loader and turns its URL into a file path. It then
 * opens that path with IRConfiguration and fills the fields one by one with readConfig calls, each
 * passing a default value. In every call shown, the key string is exactly the name of the field it
 * fills. There are no methods, so callers only read the fields, and any failure while loading
 * leaves the class unusable rather than half filled.
 */
package com.prinerel.bms.util;

import com.prinerel.utils.IRConfiguration;
import com.prinerel.utils.Utility;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every setting field is public, static and non-final, so the values
 * assigned during initialization are only starting values that any code in the program may
 * overwrite later.
 */
public class AkkaConfig {
    static final Logger LOG = LoggerFactory.getLogger(AkkaConfig.class);

    /**
     * Names a further properties file, read with the default kafka.properties; nothing in this
     * class opens it, it is only passed along to readers of the field.
     */
    public static String JbmservicesConfigFile;
    
    
    /**
     * Fbm group: the refill cycle defaults to 5000 and the consumer no-data sleep to 2000. The
     * four names default to FbmProducerSystem, FbmProducer, FbmConsumerSystem and
     * FbmRemoteConsumer, while its consumer count sits further down as FbmAkkaTotalConsumers.
     */
    public static int FbmAkkaQueueRefillCycleMs;
    public static String FbmAkkaProducerSystemName;
    public static String FbmAkkaProducerName;
    public static String FbmAkkaProducerPath;
    public static String FbmAkkaConsumerSystemName;
    public static String FbmAkkaConsumerName;
    public static int FbmAkkaConsumerNoDataSleepMs;
    
    /**
     * FbPage group, same shape and defaults as Fbm with FbPage in place of Fbm in each default
     * name; its consumer count is likewise declared further down.
     */
    public static int FbPageAkkaQueueRefillCycleMs;
    public static String FbPageAkkaProducerSystemName;
    public static String FbPageAkkaProducerName;
    public static String FbPageAkkaProducerPath;
    public static String FbPageAkkaConsumerSystemName;
    public static String FbPageAkkaConsumerName;
    public static int FbPageAkkaConsumerNoDataSleepMs;
    public static Integer FbPageMaxLikesPerPost;
    
    
     /**
      * FbRealtime group, again the Fbm shape, with defaults 5000 and 2000 and names built on
      * FbRealtime.
      */
     public static int FbRealtimeAkkaQueueRefillCycleMs;
    public static String FbRealtimeAkkaProducerSystemName;
    public static String FbRealtimeAkkaProducerName;
    public static String FbRealtimeAkkaProducerPath;
    public static String FbRealtimeAkkaConsumerSystemName;
    public static String FbRealtimeAkkaConsumerName;
    public static int FbRealtimeAkkaConsumerNoDataSleepMs;
    
    /**
     * From here through the Lnc pair, each group has only a refill cycle and a consumer count,
     * read with defaults 2000 and 1, a shorter cycle than the 5000 used by the three Fb groups
     * above.
     */
    public static int ProfileAlertAkkaQueueRefillCycleMs;
    public static int ProfileAlertAkkaTotalConsumers;
    
    public static int YahooNewsAkkaQueueRefillCycleMs;
    public static int YahooNewsAkkaTotalConsumers;
    
    public static int WebhoseAkkaQueueRefillCycleMs;
    public static int WebhoseAkkaTotalConsumers;
    
    public static int TwStreamAkkaQueueRefillCycleMs;
    public static int TwStreamAkkaTotalConsumers;

    public static int TdmAkkaQueueRefillCycleMs;
    public static int TdmAkkaTotalConsumers;

    public static int LncAkkaQueueRefillCycleMs;
    public static int LncAkkaTotalConsumers;
    
    /**
     * Consumer counts of the Fbm, FbPage and FbRealtime groups, declared and read apart from their
     * other settings; each defaults to 1.
     */
    public static int FbmAkkaTotalConsumers;
    public static int FbPageAkkaTotalConsumers;
    public static int FbRealtimeAkkaTotalConsumers;
    
    public static int GPlusPageAkkaQueueRefillCycleMs;
    public static int GPlusPageAkkaTotalConsumers;
    
    public static int CampaignStatsAkkaQueueRefillCycleMs;
    public static int CampaignStatsAkkaTotalConsumers;
     
    public static int GPSearchAkkaQueueRefillCycleMs;
    public static int GPSearchAkkaTotalConsumers;
    
    /**
     * FbRtPush reads all three timing values with defaults 2000, 2000 and 1, unlike the groups
     * below whose refill default is 5000.
     */
    public static int FbRtPushAkkaQueueRefillCycleMs;
    public static int FbRtPushAkkaConsumerNoDataSleepMs;
    public static int FbRtPushAkkaTotalConsumers;
    
    /**
     * FbGroup names default to FbGroupProducerSystem, FbGroupProducer, FbGroupConsumerSystem and
     * FbGroupRemoteConsumer, with defaults 5000 refill, 2000 sleep and 1 consumer.
     */
    public static int FbGroupAkkaQueueRefillCycleMs;
    public static String FbGroupAkkaProducerSystemName;
    public static String FbGroupAkkaProducerName;
    public static String FbGroupAkkaConsumerSystemName;
    public static String FbGroupAkkaConsumerName;
    public static int FbGroupAkkaConsumerNoDataSleepMs;
    public static int FbGroupAkkaTotalConsumers;

    /**
     * Each group from here to the end has the same three settings, read with defaults 5000 for the
     * refill cycle, 1 consumer and 2000 for the no-data sleep.
     */
    public static int WorkflowPushAkkaQueueRefillCycleMs;
    public static int WorkflowPushAkkaTotalConsumers;
    public static int WorkflowPushAkkaConsumerNoDataSleepMs;

    public static int CrmIntgAkkaQueueRefillCycleMs;
    public static int CrmIntgAkkaTotalConsumers;
    public static int CrmIntgAkkaConsumerNoDataSleepMs;
    
    public static int DatagenionAkkaQueueRefillCycleMs;
    public static int DatagenionAkkaTotalConsumers;
    public static int DatagenionAkkaConsumerNoDataSleepMs;

    public static int TwFeedbackAkkaQueueRefillCycleMs;
    public static int TwFeedbackAkkaConsumerNoDataSleepMs;
    public static int TwFeedbackAkkaTotalConsumers;
    
    public static int SupportEmailAkkaQueueRefillCycleMs;
    public static int SupportEmailAkkaConsumerNoDataSleepMs;
    public static int SupportEmailAkkaTotalConsumers;
    
    public static int NotifReplyAkkaQueueRefillCycleMs;
    public static int NotifReplyAkkaConsumerNoDataSleepMs;
    public static int NotifReplyAkkaTotalConsumers;
    
    /**
     * This refill key is WeChatRTQueueRefillCycleMs, without the Akka part its two neighbours
     * carry, so a properties file must use exactly that spelling for it to be picked up.
     */
    public static int WeChatRTQueueRefillCycleMs;
    public static int WeChatRTAkkaConsumerNoDataSleepMs;
    public static int WeChatRTAkkaTotalConsumers;

    
    static {
        // The loader belongs to whichever thread first touches this class, so the resource that is
        // found depends on that thread's context loader at that moment.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // getResource returns null if no akka.properties is visible; url.toString() then throws
        // NullPointerException, and since these lines sit before the try, the JVM wraps it in
        // ExceptionInInitializerError without the error log below.
        URL url = classLoader.getResource("akka.properties");
        // new File(URI) accepts only hierarchical file: URIs, so a resource packed inside a jar
        // makes it throw IllegalArgumentException, which escapes the initializer in the same way;
        // a plain directory on the class path yields a usable path.
        String file = new File(URI.create(url.toString())).getPath();
        
        // A read that throws stops the class from loading, rather than leaving the fields not yet
        // assigned at their Java default (0 or null).
        try {
            // Logged before any read, so the resolved path appears in the log even when opening or
            // reading the file fails.
            LOG.info("Using akka Configfile: {}", file);
            // Opened with the absolute path derived above rather than the bare resource name.
            IRConfiguration conf = new IRConfiguration(file);
            
            JbmservicesConfigFile = conf.readConfig("JbmservicesConfigFile", String.class, "kafka.properties");
            
            // Numeric settings are requested as Integer and stored into int fields by unboxing.
            FbmAkkaQueueRefillCycleMs = conf.readConfig("FbmAkkaQueueRefillCycleMs", Integer.class, 5000);
            FbmAkkaProducerSystemName = conf.readConfig("FbmAkkaProducerSystemName", String.class, "FbmProducerSystem");
            FbmAkkaProducerName = conf.readConfig("FbmAkkaProducerName", String.class, "FbmProducer");
            FbmAkkaProducerPath = conf.readConfig("FbmAkkaProducerPath", String.class, "");
            FbmAkkaConsumerSystemName = conf.readConfig("FbmAkkaConsumerSystemName", String.class, "FbmConsumerSystem");
            FbmAkkaConsumerName = conf.readConfig("FbmAkkaConsumerName", String.class, "FbmRemoteConsumer");
            FbmAkkaConsumerNoDataSleepMs = conf.readConfig("FbmAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            FbPageAkkaQueueRefillCycleMs = conf.readConfig("FbPageAkkaQueueRefillCycleMs", Integer.class, 5000);
            FbPageAkkaProducerSystemName = conf.readConfig("FbPageAkkaProducerSystemName", String.class, "FbPageProducerSystem");
            FbPageAkkaProducerName = conf.readConfig("FbPageAkkaProducerName", String.class, "FbPageProducer");
            FbPageAkkaProducerPath = conf.readConfig("FbPageAkkaProducerPath", String.class, "");
            FbPageAkkaConsumerSystemName = conf.readConfig("FbPageAkkaConsumerSystemName", String.class, "FbPageConsumerSystem");
            FbPageAkkaConsumerName = conf.readConfig("FbPageAkkaConsumerName", String.class, "FbPageRemoteConsumer");
            FbPageAkkaConsumerNoDataSleepMs = conf.readConfig("FbPageAkkaConsumerNoDataSleepMs", Integer.class, 2000);


            FbRealtimeAkkaQueueRefillCycleMs = conf.readConfig("FbRealtimeAkkaQueueRefillCycleMs", Integer.class, 5000);
            FbRealtimeAkkaProducerSystemName = conf.readConfig("FbRealtimeAkkaProducerSystemName", String.class, "FbRealtimeProducerSystem");
            FbRealtimeAkkaProducerName = conf.readConfig("FbRealtimeAkkaProducerName", String.class, "FbRealtimeProducer");
            FbRealtimeAkkaProducerPath = conf.readConfig("FbRealtimeAkkaProducerPath", String.class, "");
            FbRealtimeAkkaConsumerSystemName = conf.readConfig("FbRealtimeAkkaConsumerSystemName", String.class, "FbRealtimeConsumerSystem");
            FbRealtimeAkkaConsumerName = conf.readConfig("FbRealtimeAkkaConsumerName", String.class, "FbRealtimeRemoteConsumer");
            FbRealtimeAkkaConsumerNoDataSleepMs = conf.readConfig("FbRealtimeAkkaConsumerNoDataSleepMs", Integer.class, 2000);

            // Unlike the Fb groups, these read only a refill cycle and a consumer count.
            ProfileAlertAkkaQueueRefillCycleMs = conf.readConfig("ProfileAlertAkkaQueueRefillCycleMs", Integer.class, 2000);
            ProfileAlertAkkaTotalConsumers = conf.readConfig("ProfileAlertAkkaTotalConsumers", Integer.class, 1);
            
            YahooNewsAkkaQueueRefillCycleMs = conf.readConfig("YahooNewsAkkaQueueRefillCycleMs", Integer.class, 2000);
            YahooNewsAkkaTotalConsumers = conf.readConfig("YahooNewsAkkaTotalConsumers", Integer.class, 1);

            WebhoseAkkaQueueRefillCycleMs = conf.readConfig("WebhoseAkkaQueueRefillCycleMs", Integer.class, 2000);
            WebhoseAkkaTotalConsumers = conf.readConfig("WebhoseAkkaTotalConsumers", Integer.class, 1);

            TwStreamAkkaQueueRefillCycleMs = conf.readConfig("TwStreamAkkaQueueRefillCycleMs", Integer.class, 2000);
            TwStreamAkkaTotalConsumers = conf.readConfig("TwStreamAkkaTotalConsumers", Integer.class, 1);

            TdmAkkaQueueRefillCycleMs = conf.readConfig("TdmAkkaQueueRefillCycleMs", Integer.class, 2000);
            TdmAkkaTotalConsumers = conf.readConfig("TdmAkkaTotalConsumers", Integer.class, 1);
            
            LncAkkaQueueRefillCycleMs = conf.readConfig("LncAkkaQueueRefillCycleMs", Integer.class, 2000);
            LncAkkaTotalConsumers = conf.readConfig("LncAkkaTotalConsumers", Integer.class, 1);
            
            // The three Fb consumer counts are read here, after the groups in between, rather than
            // next to their other settings.
            FbmAkkaTotalConsumers = conf.readConfig("FbmAkkaTotalConsumers", Integer.class, 1);

            FbPageAkkaTotalConsumers = conf.readConfig("FbPageAkkaTotalConsumers", Integer.class, 1);

            FbRealtimeAkkaTotalConsumers = conf.readConfig("FbRealtimeAkkaTotalConsumers", Integer.class, 1);
                        
            GPlusPageAkkaQueueRefillCycleMs = conf.readConfig("GPlusPageAkkaQueueRefillCycleMs", Integer.class, 2000);
            GPlusPageAkkaTotalConsumers = conf.readConfig("GPlusPageAkkaTotalConsumers", Integer.class, 1);

            CampaignStatsAkkaQueueRefillCycleMs = conf.readConfig("CampaignStatsAkkaQueueRefillCycleMs", Integer.class, 2000);
            CampaignStatsAkkaTotalConsumers = conf.readConfig("CampaignStatsAkkaTotalConsumers", Integer.class, 1);            

            GPSearchAkkaQueueRefillCycleMs = conf.readConfig("GPSearchAkkaQueueRefillCycleMs", Integer.class, 2000);
            GPSearchAkkaTotalConsumers = conf.readConfig("GPSearchAkkaTotalConsumers", Integer.class, 1);            
            
            FbRtPushAkkaQueueRefillCycleMs = conf.readConfig("FbRtPushAkkaQueueRefillCycleMs", Integer.class, 2000);
            FbRtPushAkkaConsumerNoDataSleepMs = conf.readConfig("FbRtPushAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            FbRtPushAkkaTotalConsumers = conf.readConfig("FbRtPushAkkaTotalConsumers", Integer.class, 1);
            
            FbGroupAkkaQueueRefillCycleMs = conf.readConfig("FbGroupAkkaQueueRefillCycleMs", Integer.class, 5000);
            FbGroupAkkaProducerSystemName = conf.readConfig("FbGroupAkkaProducerSystemName", String.class, "FbGroupProducerSystem");
            FbGroupAkkaProducerName = conf.readConfig("FbGroupAkkaProducerName", String.class, "FbGroupProducer");
            FbGroupAkkaConsumerSystemName = conf.readConfig("FbGroupAkkaConsumerSystemName", String.class, "FbGroupConsumerSystem");
            FbGroupAkkaConsumerName = conf.readConfig("FbGroupAkkaConsumerName", String.class, "FbGroupRemoteConsumer");
            FbGroupAkkaConsumerNoDataSleepMs = conf.readConfig("FbGroupAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            FbGroupAkkaTotalConsumers = conf.readConfig("FbGroupAkkaTotalConsumers", Integer.class, 1);
            
            
            WorkflowPushAkkaQueueRefillCycleMs = conf.readConfig("WorkflowPushAkkaQueueRefillCycleMs", Integer.class, 5000);
            WorkflowPushAkkaTotalConsumers = conf.readConfig("WorkflowPushAkkaTotalConsumers", Integer.class, 1);
            WorkflowPushAkkaConsumerNoDataSleepMs = conf.readConfig("WorkflowPushAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            
            CrmIntgAkkaQueueRefillCycleMs = conf.readConfig("CrmIntgAkkaQueueRefillCycleMs", Integer.class, 5000);
            CrmIntgAkkaTotalConsumers = conf.readConfig("CrmIntgAkkaTotalConsumers", Integer.class, 1);
            CrmIntgAkkaConsumerNoDataSleepMs = conf.readConfig("CrmIntgAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            DatagenionAkkaQueueRefillCycleMs = conf.readConfig("DatagenionAkkaQueueRefillCycleMs", Integer.class, 5000);
            DatagenionAkkaTotalConsumers = conf.readConfig("DatagenionAkkaTotalConsumers", Integer.class, 1);
            DatagenionAkkaConsumerNoDataSleepMs = conf.readConfig("DatagenionAkkaConsumerNoDataSleepMs", Integer.class, 2000);

            TwFeedbackAkkaQueueRefillCycleMs = conf.readConfig("TwFeedbackAkkaQueueRefillCycleMs", Integer.class, 5000);
            TwFeedbackAkkaTotalConsumers = conf.readConfig("TwFeedbackAkkaTotalConsumers", Integer.class, 1);
            TwFeedbackAkkaConsumerNoDataSleepMs = conf.readConfig("TwFeedbackAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            SupportEmailAkkaQueueRefillCycleMs = conf.readConfig("SupportEmailAkkaQueueRefillCycleMs", Integer.class, 5000);
            SupportEmailAkkaTotalConsumers = conf.readConfig("SupportEmailAkkaTotalConsumers", Integer.class, 1);
            SupportEmailAkkaConsumerNoDataSleepMs = conf.readConfig("SupportEmailAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            NotifReplyAkkaQueueRefillCycleMs = conf.readConfig("NotifReplyAkkaQueueRefillCycleMs", Integer.class, 5000);
            NotifReplyAkkaTotalConsumers = conf.readConfig("NotifReplyAkkaTotalConsumers", Integer.class, 1);
            NotifReplyAkkaConsumerNoDataSleepMs = conf.readConfig("NotifReplyAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            WeChatRTQueueRefillCycleMs = conf.readConfig("WeChatRTQueueRefillCycleMs", Integer.class, 5000);
            WeChatRTAkkaTotalConsumers = conf.readConfig("WeChatRTAkkaTotalConsumers", Integer.class, 1);
            WeChatRTAkkaConsumerNoDataSleepMs = conf.readConfig("WeChatRTAkkaConsumerNoDataSleepMs", Integer.class, 2000);
            
            
            
        } catch (Exception ex) {
            // The log line holds the resolved file path so the failing source can be found.
            LOG.error(String.format("While loading: %s, trace: %s", file, Utility.stringifyException(ex)));
            // Rethrowing as ExceptionInInitializerError marks the class as failed: the access that
            // triggered loading sees this error, and every later access through the same loader
            // gets NoClassDefFoundError instead of a retry.
            throw new ExceptionInInitializerError(ex);
        }
    }
    
}
