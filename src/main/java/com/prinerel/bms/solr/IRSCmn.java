/*
 * Flat record of one document for the common Solr collection, with a public field for each indexed
 * value, including per-language copies of the search text. The static index method copies each
 * record's fields into a SolrInputDocument under field names identical to the Java field names. It
 * then sends the whole list to the given IRSolrServer in one add request and returns Solr's
 * UpdateResponse. The instances carry no logic of their own; callers fill the fields directly
 * before calling index.
 */
package com.prinerel.bms.solr;

import com.prinerel.solrutils.IRSolrServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrInputDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRSCmn {
  /**
   * Shared logger that index uses to report the batch size, the target Solr base URL and Solr's
   * reply.
   */
  static final Logger LOG = LoggerFactory.getLogger(IRSCmn.class);

  /**
   * Core post fields. Each one is sent by index under a Solr field of exactly the same name, so
   * renaming a Java field here also requires changing the matching addField name string.
   */
  public String postId;
  public String name;
  public String description;
  public String postLink;
  public String urlMD5;
  public Integer a_arank;
  public String a_url;
  public Integer a_grank;
  public Boolean a_fromexcel;
  public Boolean isComment;
  /**
   * Date fields are handed to addField as java.util.Date objects, not as preformatted strings.
   */
  public Date createdOnGMTDate;
  public Date updatedOnGMTDate;
  public Date indexDate;
  public String postType;
  public String sourceId;
  public Integer classified;
  public Integer sentiment;
  public String lang;

  /**
   * Profile, location and contact fields, copied into Solr the same way as the core fields.
   */
  public String tags;
  public String twtScreenName;
  public String profilePicUrl;
  public String url1;
  public String country;
  public String state;
  public String city;
  public Integer age;
  public String sex;
  public String phoneno;
  public String addrs;
  public String email;
  public String title;
  public String searchText;
  public String a_contact_pers;

  /**
   * Collection and document-key fields, also copied one-to-one by index.
   */
  public String collectionName;
  public String context;
  public Integer siteId;
  public String parentDocKey;

  public String docKey;
  public Date timestamp;
  /**
   * Per-language text fields, one string per language suffix, each sent to the Solr field of the
   * same name. Adding a language needs a new field here and a matching addField line in index.
   */
  public String stnostem;
  public String searchText_ar;
  public String searchText_bg;
  public String searchText_ca;
  public String searchText_cjk;
  public String searchText_cz;
  public String searchText_da;
  public String searchText_de;
  public String searchText_el;
  public String searchText_es;
  public String searchText_eu;
  public String searchText_fa;
  public String searchText_fi;
  public String searchText_fr;
  public String searchText_ga;
  public String searchText_gl;
  public String searchText_hi;
  public String searchText_hu;
  public String searchText_hy;
  public String searchText_id;
  public String searchText_it;
  public String searchText_ja;
  public String searchText_lv;
  public String searchText_nl;
  public String searchText_no;
  public String searchText_pt;
  public String searchText_ro;
  public String searchText_ru;
  public String searchText_sv;
  public String searchText_th;
  public String searchText_tr;
  /**
   * index does not copy _version_ into the input documents.
   */
  public Long _version_;

  /**
   * Builds one SolrInputDocument per entry, in list order, then sends them all in one add call.
   * Exceptions from add propagate to the caller as SolrServerException or IOException; there is no
   * retry here and no commit is sent. A null element in docs causes a NullPointerException at its
   * first field read.
   */
  public static UpdateResponse index(List<IRSCmn> docs, IRSolrServer solr) throws SolrServerException, IOException
  {
    List<SolrInputDocument> sDocs = new ArrayList<SolrInputDocument>();
    for(IRSCmn d : docs) {
      // A fresh input document for each record. Values, including nulls, are passed to addField
      // unchanged.
      SolrInputDocument s = new SolrInputDocument();

      s.addField("postId", d.postId);
      s.addField("name", d.name);
      s.addField("description", d.description);
      s.addField("postLink", d.postLink);
      s.addField("urlMD5", d.urlMD5);
      s.addField("a_arank", d.a_arank);
      s.addField("a_url", d.a_url);
      s.addField("a_grank", d.a_grank);
      s.addField("a_fromexcel", d.a_fromexcel);
      s.addField("isComment", d.isComment);
      s.addField("createdOnGMTDate", d.createdOnGMTDate);
      s.addField("updatedOnGMTDate", d.updatedOnGMTDate);
      s.addField("indexDate", d.indexDate);
      s.addField("postType", d.postType);
      s.addField("sourceId", d.sourceId);
      s.addField("classified", d.classified);
      s.addField("sentiment", d.sentiment);
      s.addField("lang", d.lang);
      s.addField("tags", d.tags);
      s.addField("twtScreenName", d.twtScreenName);
      s.addField("profilePicUrl", d.profilePicUrl);
      s.addField("url1", d.url1);
      s.addField("country", d.country);
      s.addField("state", d.state);
      s.addField("city", d.city);
      s.addField("age", d.age);
      s.addField("sex", d.sex);
      s.addField("phoneno", d.phoneno);
      s.addField("addrs", d.addrs);
      s.addField("email", d.email);
      s.addField("title", d.title);
      s.addField("searchText", d.searchText);
      s.addField("a_contact_pers", d.a_contact_pers);

      s.addField("collectionName", d.collectionName);
      s.addField("context", d.context);
      s.addField("siteId", d.siteId);
      s.addField("parentDocKey", d.parentDocKey);
      s.addField("docKey", d.docKey);
      s.addField("timestamp", d.timestamp);
      s.addField("searchText_ar", d.searchText_ar);
      s.addField("searchText_bg", d.searchText_bg);
      s.addField("searchText_ca", d.searchText_ca);
      s.addField("searchText_cjk", d.searchText_cjk);
      s.addField("searchText_cz", d.searchText_cz);
      s.addField("searchText_da", d.searchText_da);
      s.addField("searchText_de", d.searchText_de);
      s.addField("searchText_el", d.searchText_el);
      s.addField("searchText_es", d.searchText_es);
      s.addField("searchText_eu", d.searchText_eu);
      s.addField("searchText_fa", d.searchText_fa);
      s.addField("searchText_fi", d.searchText_fi);
      s.addField("searchText_fr", d.searchText_fr);
      s.addField("searchText_ga", d.searchText_ga);
      s.addField("searchText_gl", d.searchText_gl);
      s.addField("searchText_hi", d.searchText_hi);
      s.addField("searchText_hu", d.searchText_hu);
      s.addField("searchText_hy", d.searchText_hy);
      s.addField("searchText_id", d.searchText_id);
      s.addField("searchText_it", d.searchText_it);
      s.addField("searchText_ja", d.searchText_ja);
      s.addField("searchText_lv", d.searchText_lv);
      s.addField("searchText_nl", d.searchText_nl);
      s.addField("searchText_no", d.searchText_no);
      s.addField("searchText_pt", d.searchText_pt);
      s.addField("searchText_ro", d.searchText_ro);
      s.addField("searchText_ru", d.searchText_ru);
      s.addField("searchText_sv", d.searchText_sv);
      s.addField("searchText_th", d.searchText_th);
      s.addField("searchText_tr", d.searchText_tr);

      sDocs.add(s);
    }

    // This is logged before the request, so the batch size still appears in the log if add throws.
    LOG.info("Adding: {} doc(s) to solr: {}", sDocs.size(), solr.getBaseURL());

    // The whole batch goes in a single request: three records mean one add call carrying three
    // documents. An empty docs list still calls add, with an empty list.
    UpdateResponse resp = solr.solr.add(sDocs);

    // The full response text is logged at info level once per batch.
    LOG.info("Solr response: {}", resp.toString());

    return resp;
  }

}
