/*
 * Reads messages one by one from a single Kafka stream on the configured Facebook topic and
 * decodes each as a UTF-8 JSON feed. Each Facebook interaction in the feed becomes an IRSCommon
 * document. The documents are enriched with language, sentiment and age from the text analysis
 * service, then indexed into Solr through IRSCommon.indexSolr. The constructor must run first,
 * because it builds the connector, the Solr client and the optional helper utilities that the
 * processing methods share. Auto-commit is off, and offsets are committed only after a message is
 * handled without an exception; main shuts the connector down however the run ends.
 */
package com.prinerel.bms.kafka.fb;

import com.prinerel.bms.ds.output.Feed;
import com.prinerel.bms.ds.output.Interaction;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.IRFirstIndexedUtil;
import com.prinerel.utils.IRScoreUtil;
import com.prinerel.utils.IRSiteAlexaUtil;
import com.prinerel.utils.IRSrvUtil;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.table.IRIdGenerator;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbKafkaConsumer {

  final static Logger LOG = LoggerFactory.getLogger(IRFbKafkaConsumer.class);
  
  private final KafkaConfig config;
  public final ConsumerConnector consumer;
  private final String topic;
  private IRSolrServer solr;
  private IRSrvUtil srvUtil;
  private IRScoreUtil scoreUtil = null;
  private IRSiteAlexaUtil alexaUtil = null;
  private IRTagUtil tagUtil = null;
  private IRIdGenerator idgen = null;
  private IRFirstIndexedUtil firstIndexed = null;
  
  
  
  public IRFbKafkaConsumer(String configFile) throws Exception {
    config = new KafkaConfig(configFile);
    // The shared default DB connection string is set only if nothing has set it yet, so an earlier
    // value wins.
    if(IRDal.DefaultConnStr == null){IRDal.DefaultConnStr = config.BmConnectionString;}
    
    Properties props = new Properties();
    props.put("zookeeper.connect", config.ZkConnect);
    props.put("group.id", config.GroupId);
    props.put("zookeeper.session.timeout.ms", "1000");
    // offsets are committed manually once a message has been processed
    props.put("auto.commit.enable", "false");

    consumer =Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
    topic = config.FbTopic;
    
    solr = new IRSolrServer(config.CmnSolrUrl);
    srvUtil = new IRSrvUtil(config.TextAnalysisServerUrl, config.TextAnalysisServerUrlJava, config.BmApiReadTimeOutMs);
    // Each optional helper (score, site, tag, id generator, first-indexed) stays null when its
    // setting is off or empty. All of them are passed unchanged to IRSCommon.indexSolr.
    if(!Utility.isNullOrEmptyStr(config.PriorityScoreApiEndPoint))
      scoreUtil = new IRScoreUtil(config.PriorityScoreApiEndPoint, 10000, 60000);
    
    if(!Utility.isNullOrEmptyStr(config.SiteAlexaApiEndPoint))
      alexaUtil = new IRSiteAlexaUtil(config.SiteAlexaApiEndPoint, 10000, 60000);
    
    if(config.UseTagUpdateApi)
      tagUtil = new IRTagUtil(20000, config.TagGetUpdateApiEndPoint, config.TagPutUpdateApiEndPoint);
    
    if(config.UseSolrDocId){
      idgen = new IRIdGenerator();
    }
    
    if(config.FirstIndexedEnabled){
      firstIndexed = new IRFirstIndexedUtil(config.FirstIndexedGetUpdatesApi, config.FirstIndexedPutUpdatesApi, config.DocIdEnabled);
    }
    
  }
  
  public void process() throws InterruptedException 
	{
    Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
    // Asking for exactly one stream means messages are handled serially on the calling thread, and
    // the get(0) below relies on that count.
    topicCountMap.put(topic, new Integer(1));
    Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap =  consumer.createMessageStreams(topicCountMap);
    KafkaStream<byte[], byte[]> stream =  consumerMap.get(topic).get(0);
    ConsumerIterator<byte[], byte[]> it = stream.iterator();
    // hasNext blocks until a message arrives, so this loop runs until the thread is interrupted or
    // the connector is shut down.
    while (it.hasNext()) {
      MessageAndMetadata<byte[], byte[]> mm = it.next();
      long offset = mm.offset();
      // Decodes the message bytes as UTF-8.
      String txt = new String(mm.message(), StandardCharsets.UTF_8);
      System.out.printf("Thread id: %s, offset: %d, msg: %s\n", Thread.currentThread().getName(), offset, txt);
      try
      {
        LOG.info("Processing message.");
        processJsonMessage(txt);
        LOG.info("Successfully processed message.");
        // This is reached only when processJsonMessage returns normally; a failing message is
        // logged by the catch below and no commit is made for it here.
        consumer.commitOffsets();
      }
      catch(InterruptedException iex)
      {
        throw iex;
      }
      catch(Exception ex)
      {
        LOG.error("Error while processing mesage :: " + Utility.stringifyException(ex));
      }
    }
    }
  

  private void processJsonMessage(String msg) throws Exception
  {
    List<IRSCommon> docs = new ArrayList<>();
    // A null feed or a null interaction list indexes nothing and only logs. Exceptions other than
    // ParseException escape to process().
    Feed feed = Feed.getFeedFromJson(msg);
    if(feed!=null && feed.interactions!=null)
    {
      LOG.info(feed.delivered_at);
      LOG.info(feed.hash);
      LOG.info(feed.hash_type);
      LOG.info(feed.id);
      LOG.info("count: "+feed.count);
      
      LOG.info("Got: {} interactin(s) in message feed", feed.count);
      for(Interaction i : feed.interactions)
      {
          try
          {
            // Interactions without a facebook part are skipped with a warning. A ParseException
            // skips only that interaction, and the rest of the batch is still indexed.
            if(i.facebook != null)
                docs.add(getScommonFromFbInteraction(i));
            else
              LOG.warn("Interactin is not of type facebook.");
            
          }
          
          catch(ParseException e)
          {
            LOG.error("Error generating scommon :: " + Utility.stringifyException(e));
          }
      }
      // Analysis must come before indexing, because it fills lang, sentiment and age, which the
      // index call then stores.
      analyzeText(docs);
      IRSCommon.indexSolr(docs, solr, tagUtil, alexaUtil, scoreUtil, idgen, firstIndexed);
    }
    else
    {
      LOG.info("No interaction found in feed.");
    }
    
  }
  
  
  /**
   * dsSentiment takes whichever of content and title sentiment has the larger magnitude. For
   * example, content -0.6 and title 0.4 gives -0.6, and a tie goes to title. sex is the
   * upper-cased first letter of gender, so "female" gives "F".
   */
  private IRSCommon getScommonFromFbInteraction(Interaction intr) throws ParseException{
    IRSCommon doc = new IRSCommon();
        
    doc.profilePicUrl = intr.facebook.author.avatar;
    doc.facebookId = intr.facebook.author.id;
    doc.fbUserName =  intr.facebook.author.name;
    doc.caption = intr.facebook.caption;
    doc.createdOnGMTDate = doc.updatedOnGMTDate = intr.facebook.getCreatedAt();
    doc.description = intr.facebook.description;
    doc.postId = intr.facebook.id;
    doc.links = intr.facebook.link ;
    doc.message = intr.facebook.message;
    doc.title = intr.facebook.name;    
    doc.url1 = intr.facebook.picture;    
    doc.source = intr.facebook.source;    
    doc.postType = intr.facebook.type;
    doc.postLink = intr.interaction.link;
    doc.hashtag = StringUtils.join(intr.interaction.hashtags, ",");
	if(intr.demographic!=null && intr.demographic.gender!=null && intr.demographic.gender.length()>0)
    	doc.sex =String.valueOf(intr.demographic.gender.charAt(0)).toUpperCase();
    
	if(intr.salience!=null)
	{
		if(intr.salience.content!=null && intr.salience.title!=null)
		{
			if(Math.abs(intr.salience.content.sentiment)>Math.abs(intr.salience.title.sentiment))
			{
				doc.dsSentiment = intr.salience.content.sentiment;
			}
			else
			{
				doc.dsSentiment = intr.salience.title.sentiment;
			}
		}
		else if((intr.salience.content!=null))
		{
			doc.dsSentiment = intr.salience.content.sentiment;
		}
		else if ((intr.salience.title!=null))
		{
			doc.dsSentiment = intr.salience.title.sentiment;
		}
		else
		{
			LOG.info("dsSentiment is null. Reason: both intr.salience.content and intr.salience.title were null");
		}
		
	}
	else
	{
		LOG.info("dsSentiment is null. Reason: intr.salience was null");
	}
	
	LOG.info("doc.dsSentiment: "+doc.dsSentiment);
    // docKey prefixes the post id, so post 123 becomes "fb_123".
    doc.docKey = "fb_" + doc.postId;
    doc.sourceId = "fb";
    doc.collectionName = "FBDATASIFT";
    
    // searchText joins title, message and description with single spaces and skips nulls. For
    // example, a null title, message "hi" and description "there" give "hi there".
    StringBuilder searchtext = new StringBuilder();
    if(doc.title!= null)
        searchtext.append(doc.title);
    if(doc.message != null){
        if(searchtext.length()>0)
            searchtext.append(" ");
    	searchtext.append(doc.message);
    }
    if(doc.description != null){
        if(searchtext.length()>0)
            searchtext.append(" ");
    	searchtext.append(doc.description);
    }
    doc.searchText = searchtext.toString();
    
    return doc;
  }
 
  /***
   * Performs age, sentiment and language analysis of scommon list passed as parameter
   */
  private void analyzeText(List<IRSCommon> docs) throws Exception
  {
    // Texts are collected in list order, and the loop below assigns each result by the same index
    // i. The service arrays must therefore hold one entry per document, in the same order.
    List<String> text = new ArrayList<>();
    for(IRSCommon doc : docs){
      text.add(doc.searchText);
    }
    
    LOG.info("Doing language analysis");
    List<String> language = Arrays.asList(srvUtil.getLanguage(text));
    
    LOG.info("Doing sentiment analysis");
    int[] sentiments = srvUtil.getSentiment(text);
    
    LOG.info("Doing age analysis");
    int[] age = srvUtil.getAge(text);
    int i=0;
    
    for(i=0;i<docs.size();i++){
      IRSCommon doc = docs.get(i);
      doc.lang = language.get(i);
      doc.sentiment = sentiments[i];
      doc.age = age[i];
    }
    
    
  }
  
  private void run() throws InterruptedException 
  {

    process();
  }

  /**
   * Expects the config file path in args[0]. The finally block shuts down the connector even after
   * a construction or run error.
   */
  public static void main(String[] args) {
    
    if(args.length < 1){
      LOG.error("Provide confFile at args[0]");
      return;
    }
    
    IRFbKafkaConsumer kconsumer = null;
    
    try{
      
      kconsumer = new IRFbKafkaConsumer(args[0]);
      kconsumer.run();
    }
    catch(Exception ex){
      LOG.error("Initialization error :: " + Utility.stringifyException(ex));
    }
    finally{
      if(kconsumer != null && kconsumer.consumer != null){
        kconsumer.consumer.shutdown();
      }
    }

  }
  


}
