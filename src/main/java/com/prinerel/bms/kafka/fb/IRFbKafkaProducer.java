/*
 * Repeatedly scans the configured data directory for .gz files and sends each line of each gzipped
 * UTF-8 file as one Kafka message to the Facebook topic. The message key is a running counter.
 * run() loops forever: each pass calls process(), then waits 10 seconds. Sends are paced at one
 * per second.
 */
package com.prinerel.bms.kafka.fb;

import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFbKafkaProducer {

  static final Logger LOG = LoggerFactory.getLogger(IRFbKafkaProducer.class);
  
  private final KafkaConfig config;
  private final Producer<String, String> producer;
  private final String topic;
  private final Properties props = new Properties();
  
  public IRFbKafkaProducer(String configFile) throws Exception {

    config = new KafkaConfig(configFile);
    // The shared default DB connection string is set only if no earlier value exists.
    if(IRDal.DefaultConnStr == null){IRDal.DefaultConnStr = config.BmConnectionString;}
    
    props.put("serializer.class", "kafka.serializer.StringEncoder");
    props.put("metadata.broker.list", config.Brokerlist);
    producer = new Producer<String, String>(new ProducerConfig(props));
    topic = config.FbTopic;
    
  }
  
  public void process() throws InterruptedException {
    
    // The counter is local to each pass, so keys restart at "1" every time process() runs. For
    // example, a pass over three lines sends keys "1", "2" and "3".
    long messageNo = 1;
    
    try{
      File dataDir = new File(config.DataDir);
      
      // Only names ending in ".gz" are taken. If DataDir cannot be listed, listFiles gives null,
      // and the failure lands in the top-level catch below.
      File[] files = dataDir.listFiles(new FilenameFilter(){

        @Override
        public boolean accept(File dir, String name) {
          return name.endsWith(".gz");
        }
      });
      
      // An empty directory waits 5 seconds before returning, so with run's 10-second pause the
      // directory is checked about every 15 seconds.
      if(files.length == 0){
        LOG.info("No files to process");
        Thread.sleep((long)5e3);
        return;
      }
      
      for (File file : files) {
        
        String filePath = file.getAbsolutePath();
        LOG.info("Processing file: " + filePath);
        
        BufferedReader reader = null;
        FileInputStream fIS = null;
        try {
            fIS = new FileInputStream(filePath);
            GZIPInputStream gzIS = new GZIPInputStream(fIS);
            reader = new BufferedReader(new InputStreamReader(gzIS, "UTF-8"));
            
            String line;
            while ((line = reader.readLine()) != null) {
              producer.send(new KeyedMessage<String, String>(topic, Long.toString(messageNo), line));
              LOG.info("one message sent, messageNo: "+messageNo);
              messageNo+=1;
              // The one-second sleep after each send paces the output at one message per second.
              Thread.sleep((long)1e3);
            }
            
            LOG.info("Successfully processed file: " + filePath);
            
        }
        catch(InterruptedException iex){
          throw iex;
        }
        catch (Exception ex) {
          LOG.error(String.format("Error while producing message from file: %s :: %s", filePath, Utility.stringifyException(ex)));
        }
        finally{
          // Closing the reader also closes the gzip and file streams it wraps, so fIS is closed
          // directly only when the reader was never built.
          if(reader != null)
            reader.close();
          else if(fIS != null)
            fIS.close();
        }
        
      }//end of for
      
    }
    catch(InterruptedException iex){
      throw iex;
    }
    catch(Exception ex){
      // Top-level errors are logged, then a 10-second back-off follows before returning to run().
      LOG.error("Top level error :: " + Utility.stringifyException(ex));
      try {
        Thread.sleep((long)10e3);
      } catch (InterruptedException e) {
        LOG.error(Utility.stringifyException(e));
      }
    }
    
    
  }

  private void run() throws InterruptedException{
    
    // An interruption during this pause is only logged and the loop continues; an
    // InterruptedException from process() leaves run() and is logged by main.
    while (true) {
      process();
      try {
        Thread.sleep((long)10e3);
      } catch (InterruptedException e) {
        LOG.error(Utility.stringifyException(e));
      }
    }
    
  }
  
  public static void main(String[] args) {
    
    if(args.length < 1){
      LOG.error("Provide confFile at args[0]");
      return;
    }
    
    try{
      IRFbKafkaProducer kproducer = new IRFbKafkaProducer(args[0]);
      kproducer.run();
    }
    catch(Exception ex){
      LOG.error("Initialization error :: " + Utility.stringifyException(ex));
    }
    
    
  }

  
  
}
