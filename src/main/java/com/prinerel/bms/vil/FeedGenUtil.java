/*
 * Builds and stores delimited feed files and fetches their source data. getDelimitedString renders
 * rows under a header line, and saveFile writes that text plus a companion flag file into a
 * directory. getDataFromSolr queries with retries, and getPosterIdfromSolrDoc picks a poster
 * identifier by source code. The methods share no state beyond the logger.
 */
package com.prinerel.bms.vil;

import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.Utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedGenUtil {
  final static Logger LOG = LoggerFactory.getLogger(FeedGenUtil.class);

  /**
   * Prints the header, then one line per row, each ending in '\n' instead of the default CRLF. A
   * quote character quotes every value, header included; with null, the default double quote
   * appears only where a value needs it. For header X,Y, row a,b, delimiter '|' and a null quote,
   * the lines are X|Y and a|b.
   */
  public static String getDelimitedString(List<Object[]> allRecords,
      String[] headerSequence, char delimiter, Character charQuote) {

    CSVFormat csvFileFormat;
    if (charQuote != null) {
      csvFileFormat =
          CSVFormat.DEFAULT.withHeader(headerSequence).withQuote(charQuote)
              .withQuoteMode(QuoteMode.ALL).withDelimiter(delimiter)
              .withRecordSeparator('\n');
    } else {
      csvFileFormat =
          CSVFormat.DEFAULT.withHeader(headerSequence).withDelimiter(delimiter)
              .withRecordSeparator('\n');
    }
    CSVPrinter csvPrinter = null;
    StringWriter sw = new StringWriter();
    try {
      csvPrinter = new CSVPrinter(sw, csvFileFormat);
      // Failures here are only logged, so the caller gets whatever text was written before them,
      // possibly an empty string.
      csvPrinter.printRecords(allRecords);
    } catch (Exception e) {
      LOG.error("Error in CsvPrinter: {}", Utility.stringifyException(e));
    } finally {
      try {
        if (sw != null) {
          sw.flush();
          sw.close();
        }
        if (csvPrinter != null) {
          csvPrinter.close();
        }
      } catch (IOException e) {
        LOG.error("Error while closing stringWritter/csvPrinter: {}",
            Utility.stringifyException(e));
      }
    }
    return sw.toString();
  }

  /**
   * The push file is fully written and closed before the flag file is created, and any existing
   * content is replaced. The flag file is created even when flagFileContent is null, and stays
   * empty in that case.
   */
  public static void saveFile(String pushFileContent, String pushFileName,
      String flagFileContent, String flagFileName, String tergetDir)
      throws IOException {
    FileWriter fw;
    File dir = new File(tergetDir);
    if (!dir.exists()) {
      boolean created = dir.mkdirs();
      // A failed mkdirs is only logged, and processing goes on into the file calls below.
      if (!created) {
        LOG.warn("Directory: {} could not be created ", tergetDir);
      }
    }
    File pushFile = new File(tergetDir + "/" + pushFileName);
    if (!pushFile.exists()) {
      pushFile.createNewFile();
    }
    fw = new FileWriter(pushFile);
    try {
      fw.write(pushFileContent);
    } finally {
      fw.close();
    }

    File flagFile = new File(tergetDir + "/" + flagFileName);
    if (!flagFile.exists()) {
      flagFile.createNewFile();
    }
    if (flagFileContent != null) {
      fw = new FileWriter(flagFile);
      fw.write(flagFileContent);
      fw.close();
    }
    LOG.info("Created files: {}, {} in folder: {}", pushFileName, flagFileName,
        tergetDir);
  }

  /**
   * Makes up to five attempts. Each SolrException or SolrServerException is logged and followed by
   * a one-minute sleep, while other exceptions leave at once. The sleep comes before the i == 5
   * check, so the fifth failure also waits a minute before it is wrapped in an IOException.
   */
  public static QueryResponse getDataFromSolr(IRSolrServer cmnSolr, String qry,
      int limit) throws InterruptedException, IOException {
    for (int i = 1; i <= 5; i++) {
      try {
        LOG.info("[TRY {}/5]Getting docs from solr", i);
        return cmnSolr.getResult(qry, limit);
      } catch (SolrException | SolrServerException sx) {
        LOG.error("[SOLR_ERROR]Could not fetch docs:: {}",
            Utility.stringifyException(sx));
        LOG.info("Will try again in 1 minute");
        Thread.sleep(60 * 1000L);
        if (i == 5) {
          throw new IOException("Could not fetch data even after 5 tries", sx);
        }
      }
    }
    return null;
  }
  
  
  /**
   * For example, "tw" gives twtScreenName, "fbm" gives fbUserName and "lncc" gives name. A null or
   * unlisted source gives an empty string, and a listed source returns its field unchanged, which
   * may be null.
   */
  public static String getPosterIdfromSolrDoc(IRSCommon doc) {
    String poster = "";
      if(doc.sourceId == null){
        return poster;
      }
      if (doc.sourceId.equals("tw") || doc.sourceId.equals("tdm")) {
        poster = doc.twtScreenName;
      } else if (doc.sourceId.equals("fb") || doc.sourceId.equals("fbc")
          || doc.sourceId.equals("fbm")) {
        poster = doc.fbUserName;
      } else if (doc.sourceId.equals("lnc")) {
        poster = doc.twtScreenName;
      } else if (doc.sourceId.equals("lncc")) {
        poster = doc.name;
      } else if (doc.sourceId.equals("yt") || doc.sourceId.equals("ytc")) {
        poster = doc.twtScreenName;
      } else if (doc.sourceId.equals("ig") || doc.sourceId.equals("igc")) {
        poster = doc.fbUserName;
      } else if (doc.sourceId.equals("tm")) {
        poster = doc.name;
      } else if (doc.sourceId.equals("gp") || doc.sourceId.equals("gpc")) {
        poster = doc.name;
      } else if (doc.sourceId.equals("gs")) {
        poster = doc.name;
      }
    return poster;
  }
}
