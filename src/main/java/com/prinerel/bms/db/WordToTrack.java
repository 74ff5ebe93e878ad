/*
 * Holds one tracked-keyword row and the static helpers that turn brand keyword combinations in the
 * database into search filters. Three parsers split comma-separated keyword columns into lowercase
 * sets, one each for the DataSift, Yahoo and Webhose builders. Each builder reads the keyword
 * combination table joined with profiles and companies and cleans the word, anyWord, allWord and
 * noneWord sets the same way. It then renders either a single OR-joined DataSift CSDL string for
 * Facebook or a list of BrandQuery objects keyed by query text. getWordAfter loads tracked words
 * through getObjFromDataRow, and every method builds its own IRDal, so the logger is the only
 * shared state.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One row of t_word_to_track as filled by getObjFromDataRow; the public fields mirror its columns,
 * except plus, which is read from the googleplus column.
 */
public class WordToTrack
{
    
    final static Logger  LOG         = LoggerFactory.getLogger(WordToTrack.class);
    public long          id;
    public long          userId;
    public String        word;
    public Boolean       active;
    public Date          createdOn;
    public Date          updatedOn;
    public String        color;
    public long          orgId;
    public int           compId;
    /**
     * Stays 0 until getObjFromDataRow overwrites it from the matchType column.
     */
    public int           matchType   = 0;
    
    public Boolean       twitter;
    public Boolean       facebook;
    public Boolean       plus;
    public Boolean       blogs;
    public Boolean       news;
    public Boolean       video;
    public Boolean       discussion;
    public Boolean       custom;
    public Boolean       flickr;
    public Boolean       youtube;
    
    public String        serviceType;
    public Boolean       tumblr;
    
    /**
     * Splits a comma-separated keyword column into a lowercase set for the DataSift filter; null
     * gives an empty set, and blank entries or entries differing only in case collapse, e.g. `
     * "Acme", acme,,` yields {acme}.
     */
    public static HashSet<String> dsString2Array(String text)
    {
        HashSet<String> ret = new HashSet<String>();
        if (text == null)
            return ret;
            
        Pattern p = Pattern.compile("^[ \"]*(.*?)[ \"]*$"); // matches leading and trailing spaces and double quotes so they can be stripped
        for (String w : text.split(","))
        {
            // The lazy group keeps only the inner text, so any run of spaces and quotes on either
            // side is removed, e.g. ` ""big shoe" ` becomes `big shoe`, while quotes inside a word
            // are left where they are.
            Matcher m = p.matcher(w);
            w = m.replaceAll("$1"); // Removes double quotes from starting & ending of words
            // Line breaks are stripped before the emptiness check, so an entry holding nothing but
            // them is skipped.
            w = datasiftEscape(w);
            if (!w.equals(""))
                ret.add(datasiftEscape(w).toLowerCase());
        }
        
        return ret;
    }
    
    /**
     * Deletes every carriage return and line feed, so a keyword stays on one line inside the
     * generated filter text.
     */
    public static String datasiftEscape(String word)
    {
        word = Pattern.compile("[\r\n]").matcher(word).replaceAll("");
        word = Pattern.compile("([,\"])").matcher(word).replaceAll("\\$1");
        return word;
    }
    
    /**
     * Splits a comma-separated column into a lowercase set for the Yahoo queries; null gives an
     * empty set. Unlike dsString2Array it trims first and then drops at most one quote at each
     * end, so `" acme "` keeps its inner spaces as ` acme `, and no escaping is applied.
     */
    public static HashSet<String> yahooString2Array(String text)
    {
        HashSet<String> ret = new HashSet<String>();
        if (text == null)
            return ret;
            
        for (String w : text.split(","))
        {
            // Empty pieces from doubled commas are skipped here; the second check catches entries
            // that become empty only after trimming and quote removal, such as `  "" `.
            if (!w.equals(""))
            {
                w = w.trim();
                w = StringUtils.removeStart(w, "\"");
                w = StringUtils.removeEnd(w, "\"");
                w = Pattern.compile("[\r\n]").matcher(w).replaceAll("");
                if (!w.equals(""))
                    ret.add(w.toLowerCase());
            }
        }
        
        return ret;
    }
    
    /**
     * Same parsing as yahooString2Array, used by the Webhose queries; `"Acme"` and `acme` both
     * give acme.
     */
    public static HashSet<String> webhoseString2Array(String text)
    {
        HashSet<String> ret = new HashSet<String>();
        if (text == null)
            return ret;
            
        for (String w : text.split(","))
        {
            if (!w.equals(""))
            {
                w = w.trim();
                w = StringUtils.removeStart(w, "\"");
                w = StringUtils.removeEnd(w, "\"");
                w = Pattern.compile("[\r\n]").matcher(w).replaceAll("");
                if (!w.equals(""))
                    ret.add(w.toLowerCase());
            }
        }
        
        return ret;
    }
    
    /**
     * Builds one DataSift CSDL filter covering the Facebook keyword combinations of running,
     * active profiles whose company has not expired and uses the DATASIFT or ODATASIFT service.
     * Returns the per-row clauses joined with OR, or null when no row yields a clause.
     */
    public static String getFbDatasiftCsdl(String connStr) throws SQLException
    {
        HashSet<String> csdls = new HashSet<String>();
        final IRDal dal = new IRDal();
        // The connection string is set only when one is given; null leaves the IRDal as
        // constructed.
        if (connStr != null)
            dal.setConnStr(connStr);
        IRDataTable dt = dal
                .read("select t_brand_keyword_combination.*,p.profileName,p.location,p.appDsCountry  from t_brand_keyword_combination inner join t_brand_profiles p on p.id = profileId  inner join  t_company c on p.compId = c.compId  where  c.expiresOn > now()  and p.active = true and p.facebook=true and p.status='RUNNING' and  ( c.serviceType ='DATASIFT' or c.serviceType ='ODATASIFT' );",
                        new Object[] {});
        for (IRRow dr : dt.rows)
        {
            HashSet<String> word = dsString2Array(dr.getString("word"));
            HashSet<String> anyWord = dsString2Array(dr.getString("anyWord"));
            HashSet<String> allWord = dsString2Array(dr.getString("allWord"));
            HashSet<String> noneWord = dsString2Array(dr.getString("noneWord"));
            String profileName = dr.getString("profileName");
            String location = dr.getString("location");
            boolean appDsCountry = dr.getBoolean("appDsCountry");
            
            boolean ignore = false;
            // anyWord loses entries that allWord already requires or noneWord bans, e.g. allWord
            // {red} and anyWord {red, blue} leave anyWord {blue}.
            for (String b : allWord)
            {
                if (anyWord.contains(b))
                    anyWord.remove(b);
            }
            
            for (String c : noneWord)
            {
                if (anyWord.contains(c))
                    anyWord.remove(c);
            }
            
            // A term that is both required and banned makes the combination contradictory, so the
            // whole row is skipped; every conflicting term is logged before the skip.
            for (String b : allWord)
            {
                if (noneWord.contains(b))
                {
                    LOG.info(String.format("Ignoring entry corr to profile name: %s, word: %s is present in allword, noneword", profileName, b));
                    ignore = true;
                }
            }
            if (ignore)
                continue;
                
            // Banned terms are also removed from the main word set, so no term ends up both
            // matched and excluded in the same clause.
            for (String c : noneWord)
            {
                if (word.contains(c))
                {
                    word.remove(c);
                }
            }
            
            // The clause matches the main words in any of message, name, description or caption,
            // narrows by anyWord with contains_any, requires each allWord term with contains, and
            // excludes noneWord with not contains_any; e.g. word {acme} and noneWord {cheap} give
            // ( (… contains_any "acme" …)  and not (… contains_any "cheap" …) ).
            StringBuilder csdl = new StringBuilder();
            
            String wordCsv = StringUtils.join(word, ",");
            
            csdl.append(String.format(
                    "( (facebook.message contains_any \"%s\" or facebook.name contains_any \"%s\"  or facebook.description contains_any \"%s\" or facebook.caption contains_any \"%s\") ",
                    wordCsv, wordCsv, wordCsv, wordCsv));
                    
            if (anyWord.size() > 0)
            {
                String anywordCsv = StringUtils.join(anyWord, ",");
                
                csdl.append(String
                        .format(" and (facebook.message contains_any \"%s\" or facebook.name contains_any \"%s\"  or facebook.description contains_any \"%s\" or facebook.caption contains_any \"%s\") ",
                                anywordCsv, anywordCsv, anywordCsv, anywordCsv));
            }
            
            for (String w : allWord)
            {
                csdl.append(String
                        .format(" and (facebook.message contains \"%s\" or facebook.name contains \"%s\"  or facebook.description contains \"%s\" or facebook.caption contains \"%s\") ",
                                w, w, w, w));
            }
            
            if (noneWord.size() > 0)
            {
                String noneWordCsv = StringUtils.join(noneWord, ",");
                csdl.append(String
                        .format(" and not (facebook.message contains_any \"%s\" or facebook.name contains_any \"%s\"  or facebook.description contains_any \"%s\" or facebook.caption contains_any \"%s\") ",
                                noneWordCsv, noneWordCsv, noneWordCsv, noneWordCsv));
            }
            
            csdl.append(")");
            
            String csdlStr = csdl.toString();
            
            // Rows that yield identical clause text add it to the OR only once.
            if (!csdls.contains(csdlStr))
                csdls.add(csdlStr);
        }
        
        // An empty set joins to an empty string, which is returned to the caller as null.
        String profileWords = StringUtils.join(csdls, " OR ");
        if (!Utility.isNullOrEmptyStr(profileWords))
            return profileWords;
            
        return null;
    }
    
    /**
     * Turns the keyword combinations of running, active news profiles in unexpired companies into
     * Yahoo query strings. Rows that produce the same text are merged into one BrandQuery that
     * collects all their keyword ids and profile names.
     */
    public static List<BrandQuery> getYahooSearchQueries(String connStr) throws SQLException
    {
        HashMap<String, BrandQuery> queries = new HashMap<String, BrandQuery>();
        final IRDal dal = new IRDal();
        if (connStr != null)
            dal.setConnStr(connStr);
            
        IRDataTable dt = dal
                .read("select t_brand_keyword_combination.*,p.profileName  from t_brand_keyword_combination  inner join t_brand_profiles p on p.id = profileId  inner join t_company c on p.compId = c.compId where  c.expiresOn > now() and p.active = true and (  p.news = true ) and p.status='RUNNING'",
                        new Object[] {});
                        
        for (IRRow dr : dt.rows)
        {
            HashSet<String> word = yahooString2Array(dr.getString("word"));
            HashSet<String> anyWord = yahooString2Array(dr.getString("anyWord"));
            HashSet<String> allWord = yahooString2Array(dr.getString("allWord"));
            HashSet<String> noneWord = yahooString2Array(dr.getString("noneWord"));
            // This combination id is what ends up in BrandQuery.keywordIds.
            Integer id = dr.getInt("id");
            String profileName = dr.getString("profileName");
            
            boolean ignore = false;
            
            // Same cleanup as getFbDatasiftCsdl: anyWord drops allWord and noneWord terms, a term
            // in both allWord and noneWord skips the row, and noneWord terms are removed from
            // word.
            for (String b : allWord)
            {
                if (anyWord.contains(b))
                    anyWord.remove(b);
            }
            
            for (String c : noneWord)
            {
                if (anyWord.contains(c))
                    anyWord.remove(c);
            }
            
            for (String b : allWord)
            {
                if (noneWord.contains(b))
                {
                    LOG.info(String.format("Ignoring entry corr to profile name: %s, word: %s is present in allword, noneword", profileName, b));
                    ignore = true;
                }
            }
            if (ignore)
                continue;
                
            for (String c : noneWord)
            {
                if (word.contains(c))
                {
                    word.remove(c);
                }
            }
            
            // Worked example: word {acme}, anyWord {shoes}, allWord {red} and noneWord {cheap}
            // build (("acme")) AND (("shoes"))+("red")-("cheap"), which is wrapped in one more
            // pair of parentheses further down.
            StringBuilder qry = new StringBuilder();
            // Only rows with at least one main word produce a query; the others are logged and
            // skipped in the else branch.
            if (word.size() > 0)
            {
                qry.append(String.format("((\"%s\"))", StringUtils.join(word, "\")OR(\"")));
                
                if (anyWord.size() > 0)
                {
                    qry.append(String.format(" AND ((\"%s\"))", StringUtils.join(anyWord, "\")OR(\"")));
                }
                if (allWord.size() > 0)
                {
                    qry.append(String.format("+(\"%s\")", StringUtils.join(allWord, "\")+(\"")));
                }
                
                if (noneWord.size() > 0)
                {
                    qry.append(String.format("-(\"%s\")", StringUtils.join(noneWord, "\")-(\"")));
                }
                
                final List<String> subQueries = new ArrayList<String>();
                
                if (qry.length() > 300)
                { // too long: split the plain words into chunks of about 300 chars
                    LOG.warn("Taking word and ignoring anyWord, allWord, noneWord as query length already reached 300 chars for profileName: {}", profileName);
                    qry.setLength(0);
                    // Each word adds ("w") or OR("w"), and anyWord, allWord and noneWord are
                    // dropped entirely in this branch; a partial chunk left after the loop is kept
                    // as the last sub-query.
                    for (String w : word)
                    {
                        if (qry.length() > 0)
                            qry.append("OR(\"");
                        else
                            qry.append("(\"");
                            
                        qry.append(w);
                        qry.append("\")");
                        
                        // A chunk is closed only once it reaches 300, so it can overrun by its
                        // last term; with 10-character words the terms add 14 and then 16
                        // characters each, and the first chunk closes after the 19th word at 302
                        // characters.
                        if (qry.length() >= 300)
                        {
                            subQueries.add(qry.toString());
                            qry.setLength(0);
                        }
                    }
                    if (qry.length() > 0)
                        subQueries.add(qry.toString());
                }
                else
                {
                    subQueries.add(qry.toString());
                }
                // Each chunk is wrapped in parentheses and used as the map key, so identical
                // queries from different rows share one BrandQuery that collects every
                // contributing id and profile name.
                for (String qryStr : subQueries)
                {
                    if (!Utility.isNullOrEmptyStr(qryStr))
                    {
                        qryStr = "(" + qryStr + ")";
                        if (!queries.containsKey(qryStr))
                        {
                            BrandQuery bq = new BrandQuery();
                            bq.query = qryStr;
                            bq.keywordIds.add(id);
                            bq.profileNames.add(profileName);
                            queries.put(qryStr, bq);
                        }
                        else
                        {
                            BrandQuery bq = queries.get(qryStr);
                            bq.keywordIds.add(id);
                            bq.profileNames.add(profileName);
                        }
                        
                    }
                    
                }
            }
            else
            {
                LOG.warn("Ignoring profile as word size is 0 for profileName: " + profileName);
                continue;
            }
            
        }
        // The map values come back in no particular order.
        return new ArrayList<BrandQuery>(queries.values());
    }
    
    /**
     * Builds queries the same way as getYahooSearchQueries, for Webhose, with a 1000-character
     * limit and a refresh interval per row. Rows already fetched within their profile's
     * bingCycleMins are left out; defaultCycleMins is used when that column is null.
     */
    public static List<BrandQuery> getWebhoseSearchQueries(final String connStr, final int defaultCycleMins) throws SQLException
    {
        HashMap<String, BrandQuery> queries = new HashMap<String, BrandQuery>();
        final IRDal dal = new IRDal();
        if (connStr != null)
            dal.setConnStr(connStr);
            
        IRDataTable dt = dal
                .read("select k.*,p.profileName,p.bingCycleMins  from t_brand_keyword_combination k inner join t_brand_profiles p on p.id = profileId  inner join t_company c on p.compId = c.compId where  c.expiresOn > now() and p.active = true and (  p.news = true ) and p.status='RUNNING'",
                        new Object[] {});
                        
        for (IRRow dr : dt.rows)
        {
            Integer bingCycleMins = dr.getInt("bingCycleMins");
            Date whLastFetched = dr.getDate("whLastFetched");
            
            if (bingCycleMins == null)
                bingCycleMins = defaultCycleMins;
                
            // A row with a null whLastFetched is always included; otherwise it waits until the
            // cycle has passed, e.g. with a 15-minute cycle and a fetch 10 minutes ago it stays
            // out for 5 more minutes.
            if (whLastFetched != null && whLastFetched.getTime() + (bingCycleMins * 60 * 1000) > System.currentTimeMillis())
                continue;
                
            HashSet<String> word = webhoseString2Array(dr.getString("word"));
            HashSet<String> anyWord = webhoseString2Array(dr.getString("anyWord"));
            HashSet<String> allWord = webhoseString2Array(dr.getString("allWord"));
            HashSet<String> noneWord = webhoseString2Array(dr.getString("noneWord"));
            Integer id = dr.getInt("id");
            String profileName = dr.getString("profileName");
            
            boolean ignore = false;
            
            for (String b : allWord)
            {
                if (anyWord.contains(b))
                    anyWord.remove(b);
            }
            
            for (String c : noneWord)
            {
                if (anyWord.contains(c))
                    anyWord.remove(c);
            }
            
            for (String b : allWord)
            {
                if (noneWord.contains(b))
                {
                    LOG.info(String.format("Ignoring entry corr to profile name: %s, word: %s is present in allword, noneword", profileName, b));
                    ignore = true;
                }
            }
            if (ignore)
                continue;
            for (String c : noneWord)
            {
                if (word.contains(c))
                {
                    word.remove(c);
                }
            }
            
            StringBuilder qry = new StringBuilder();
            if (word.size() > 0)
            {
                qry.append(String.format("((\"%s\"))", StringUtils.join(word, "\")OR(\"")));
                
                if (anyWord.size() > 0)
                {
                    qry.append(String.format(" AND ((\"%s\"))", StringUtils.join(anyWord, "\")OR(\"")));
                }
                if (allWord.size() > 0)
                {
                    qry.append(String.format("+(\"%s\")", StringUtils.join(allWord, "\")+(\"")));
                }
                
                if (noneWord.size() > 0)
                {
                    qry.append(String.format("-(\"%s\")", StringUtils.join(noneWord, "\")-(\"")));
                }
                
                final List<String> subQueries = new ArrayList<String>();
                
                // Past 1000 characters the query is rebuilt from the main words alone and cut into
                // chunks that close at 1000 characters or more, as the Yahoo builder does at 300.
                if (qry.length() > 1000)
                {
                    LOG.warn("Taking word and ignoring anyWord, allWord, noneWord as query length already reached 1000 chars for profileName: {}", profileName);
                    qry.setLength(0);
                    for (String w : word)
                    {
                        if (qry.length() > 0)
                            qry.append("OR(\"");
                        else
                            qry.append("(\"");
                            
                        qry.append(w);
                        qry.append("\")");
                        
                        if (qry.length() >= 1000)
                        {
                            subQueries.add(qry.toString());
                            qry.setLength(0);
                        }
                    }
                    if (qry.length() > 0)
                        subQueries.add(qry.toString());
                }
                else
                {
                    subQueries.add(qry.toString());
                }
                
                // Chunks are wrapped and merged by their text exactly as in getYahooSearchQueries.
                for (String qryStr : subQueries)
                {
                    if (!Utility.isNullOrEmptyStr(qryStr))
                    {
                        qryStr = "(" + qryStr + ")";
                        if (!queries.containsKey(qryStr))
                        {
                            BrandQuery bq = new BrandQuery();
                            bq.query = qryStr;
                            bq.keywordIds.add(id);
                            bq.profileNames.add(profileName);
                            queries.put(qryStr, bq);
                        }
                        else
                        {
                            BrandQuery bq = queries.get(qryStr);
                            bq.keywordIds.add(id);
                            bq.profileNames.add(profileName);
                        }
                        
                    }
                    
                }
            }
            else
            {
                LOG.warn("Ignoring profile as word size is 0 for profileName: " + profileName);
                continue;
            }
            
        }
        return new ArrayList<BrandQuery>(queries.values());
    }
    
    /**
     * Loads active tracked words with the tumblr bit set whose updatedOn is strictly after the
     * given time, in ascending updatedOn order; rows with a null updatedOn are excluded. It uses a
     * newly built IRDal with no connection string set.
     */
    public static List<WordToTrack> getWordAfter(Date after) throws SQLException
    {
        List<WordToTrack> words = new ArrayList<WordToTrack>();
        final IRDal dal = new IRDal();
        
        IRDataTable rs = dal
                .read("select * from t_word_to_track where updatedOn is not null  and updatedOn > ? and active=b'1' and tumblr=b'1' order by updatedOn ",
                        new Object[] { after });
                        
        for (IRRow row : rs.rows)
        {
            WordToTrack wtt = getObjFromDataRow(row);
            if (words.size() > 0)
                after = words.get(words.size() - 1).updatedOn;
            words.add(wtt);
        }
        
        return words;
    }
    
    /**
     * Copies one row's columns into a new instance, reading the Google+ flag from the googleplus
     * column into plus; tumblr and serviceType are not read here and stay null.
     */
    public static WordToTrack getObjFromDataRow(IRRow dr)
    {
        WordToTrack wtt = new WordToTrack();
        wtt.id = dr.getLong("id");
        wtt.userId = dr.getLong("userId");
        wtt.word = dr.getString("word");
        wtt.active = dr.getBoolean("active");
        wtt.createdOn = dr.getDate("createdOn");
        wtt.updatedOn = dr.getDate("updatedOn");
        wtt.color = dr.getString("color");
        wtt.orgId = dr.getLong("orgId");
        wtt.compId = dr.getInt("compId");
        wtt.matchType = dr.getInt("matchType");
        wtt.twitter = dr.getBoolean("twitter");
        wtt.facebook = dr.getBoolean("facebook");
        wtt.plus = dr.getBoolean("googleplus");
        wtt.blogs = dr.getBoolean("blogs");
        wtt.news = dr.getBoolean("news");
        wtt.video = dr.getBoolean("video");
        wtt.discussion = dr.getBoolean("discussion");
        wtt.custom = dr.getBoolean("custom");
        wtt.flickr = dr.getBoolean("flickr");
        wtt.youtube = dr.getBoolean("youtube");
        return wtt;
    }
    
}
