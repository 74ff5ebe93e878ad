/*
 * Keeps the Gnip rule set in step with the keyword combinations and handles stored in the
 * database. configRules reads the current rules over HTTP and builds the wanted ones with
 * buildRule and buildMentionRule. It compares the two sets by query text, deletes the stream rules
 * that were not rebuilt, then posts the new ones in batches. A rule whose text is unchanged is
 * never touched, even if its tag differs. runOnce wraps one such pass, logs any failure and sleeps
 * for GnipConfigSleepSecs, while configRules4HistJob builds the same rules without contacting the
 * stream.
 */
package com.prinerel.bms.service;

import com.prinerel.bms.db.BrandKeywordCombination;
import com.prinerel.bms.db.gnip.GnipRules;
import com.prinerel.bms.db.gnip.GnipRules.GnipRule;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service to configure rules on gnip stream
 * When run first, it will fill up the rules and then will wake up every GnipConfigSleepSecs to
 * query the database to see if rules have changed
 *
 */
public class BMGnipConfigure extends BMServiceBase {
    static final Logger LOG = LoggerFactory.getLogger(BMGnipConfigure.class);

    public BMConfig           conf;
    public IRHttpUtility      http;
    public String             rulesURL;

    /**
     * Passed as-is to BrandKeywordCombination.getGnipKeywords and getGnipHandles by both
     * configRules variants, to pick which rows are read.
     */
    public List<Integer> selectedProfiles = null; // need to set to null if not explicitly set
    public List<String> selectedHandles = null;

    public BMGnipConfigure(String config) throws Exception {
        conf = new BMConfig(config);
        // An already set connection string is kept, so only the first configuration to reach this
        // point decides which database IRDal uses.
        if (IRDal.DefaultConnStr == null) {
            IRDal.DefaultConnStr = conf.ConnectionString;
        }
        
        // Connect timeout of 10 s and read timeout of 120 s, with the configured Gnip credentials
        // sent as basic authentication on the rules requests.
        http = new IRHttpUtility().setTimeoutMs(10000).setReadTimeoutMs(120000)
                    .setBasicAuthentication(conf.GnipUsername, conf.GnipPassword);
        
        rulesURL = conf.GnipRulesURL;
    }

    /**
     * Lower-case terms that gnipEscape turns into an empty string. The whole escaped value is
     * matched, so "The" is dropped but "the brand" is kept.
     */
    final static HashSet<String> stopwords = new HashSet<String>();
    static {
        stopwords.add("a");
        stopwords.add("an");
        stopwords.add("and");
        stopwords.add("at");
        stopwords.add("but");
        stopwords.add("by");
        stopwords.add("com");
        stopwords.add("from");
        stopwords.add("http");
        stopwords.add("https");
        stopwords.add("if");
        stopwords.add("in");
        stopwords.add("is");
        stopwords.add("it");
        stopwords.add("its");
        stopwords.add("me");
        stopwords.add("my");
        stopwords.add("or");
        stopwords.add("rt");
        stopwords.add("the");
        stopwords.add("this");
        stopwords.add("to");
        stopwords.add("too");
        stopwords.add("via");
        stopwords.add("we");
        stopwords.add("www");
        stopwords.add("you");
    }

    // remove line breaks and zero width chars, escape " to \", stopwords become empty
    public static String gnipEscape(String orig) {

        if (orig == null)
            return null;

        orig = orig.replaceAll("(?s)[\r\n\\u200b\\u2060]", ""); //hack.. removes \r\n or zero width space or word joiner
        // Puts a backslash before each double quote so the term can sit inside the quotes that
        // getWords and buildRule put around it, e.g. 6" pole becomes 6\" pole.
        orig = orig.replaceAll("([\"])", "\\\\$1");
        if (stopwords.contains(orig.toLowerCase())) {
            orig = "";
        }
        return orig;
    }

    // split CSV by comma
    public static String[] getWords(String csv) {
        // A null column gives no terms, which buildRule treats like an empty list.
        if (csv == null)
            return new String[0];
        List<String> words = new ArrayList<String>();
        for (String w:csv.split(",")) {
            // Strips leading and trailing whitespace and double quotes before escaping. For the
            // text alpha, "beta" ,the the result is the quoted terms "alpha" and "beta", while the
            // stopword escapes to empty and is skipped.
            String ww = w.replaceAll("^[\\s\"]+", "").replaceAll("[\\s\"]+$", "");
            ww = gnipEscape(ww);
            if (!ww.isEmpty())
                words.add("\"" + ww + "\"");
        }

        return words.toArray(new String[0]);
    }

    /**
     * Packs the handles, in the given order, into as few consecutive OR groups as fit
     * GnipMaxQryLength, tagged prefix-handle-1, -2 and so on; an empty array gives an empty list.
     */
    public List<GnipRule> buildMentionRule(String[] handles) {
        List<GnipRule> rules = new ArrayList<>();
        
        if (handles.length == 0)
            return rules;
        
        StringBuilder qry = new StringBuilder();
        qry.append("(");
        int hrules = 0;
        for (int i=0;i<handles.length;i++) {
            String handle = handles[i];
            String singleQuery = String.format("to:%s OR from:%s OR @%s OR retweets_of:%s ",
                                handle, handle, handle, handle);

            // Closes the group when " OR ", this handle's clause and ")" would pass the limit. The
            // length > 1 guard makes every group take at least one handle, so an overlong single
            // clause is still emitted. E.g. handle abc has a 46-character clause: with a limit of
            // 100 two fit (97 plus ")" is 98), and a third would need 148.
            if (qry.length() > 1 && qry.length()+4+singleQuery.length()+1 > conf.GnipMaxQryLength) {
                hrules++;
                qry.append(")");
                String tagName = String.format("%s-handle-%d", conf.GnipDeploymentPrefix, hrules);
                rules.add(new GnipRule(tagName, qry.toString()));
                qry = new StringBuilder();
                qry.append("(");
            }

            if (qry.length() > 1)
                qry.append(" OR ");
            qry.append(singleQuery);

            // flush the last rule after its handle has been added
            if (i == handles.length-1) {
                hrules++;
                qry.append(")");
                String tagName = String.format("%s-handle-%d", conf.GnipDeploymentPrefix, hrules);
                rules.add(new GnipRule(tagName, qry.toString()));
            }
        }

        LOG.info("Created {} handle rules from {} handles", hrules, handles.length);
        return rules;
    }
    
    /*
     * Query policy, all words are given in db as csv
     * eg. word = "alpha, beta, gamma"
     * query = ("alpha" OR "beta" OR "gamma")
     * a query longer than gnip can support is split into chunks of words only
     */
    public List<GnipRule> buildRule(BrandKeywordCombination config) {        
        List<GnipRule> rules = new ArrayList<GnipRule>();
        
        String word[]    = getWords(config.word);
        String allWord[] = getWords(config.allWord);
        String anyWord[] = getWords(config.anyWord);
        String noneWord[]= getWords(config.noneWord);

        if (word.length == 0) {
            return rules;
        }
        
        StringBuilder qry = new StringBuilder();
        qry.append("(");
        qry.append(StringUtils.join(word, " OR "));
        qry.append(")");
        
        if (allWord.length > 0) {
            qry.append(" (");
            qry.append(StringUtils.join(allWord, " "));
            qry.append(")");
        }

        if (anyWord.length > 0) {
            qry.append(" (");
            qry.append(StringUtils.join(anyWord, " OR "));
            qry.append(")");
        }

        if (noneWord.length > 0) {
            qry.append(" -(");
            qry.append(StringUtils.join(noneWord, " OR "));
            qry.append(")");
        }
        
        boolean hasLoc = false;
        // Location is added only when appDsCountry is set and the location survives escaping, so a
        // stopword location adds nothing. It is matched against both bio_location and place.
        if ((config.appDsCountry) && (config.location != null) && (!config.location.isEmpty())) {
            String loc = gnipEscape(config.location);
            if (!loc.isEmpty()) {
                qry.append(String.format(" (bio_location:\"%s\" OR place:\"%s\")", loc, loc));
                hasLoc = true;
            }
        }

        String tagName = String.format("%s-%d-%d", conf.GnipDeploymentPrefix, config.profileId, config.id);
        String value = qry.toString();
        
        // The comparison is inclusive: a query exactly GnipMaxQryLength long stays whole under the
        // single tag.
        if (qry.length() <= conf.GnipMaxQryLength) {
            rules.add(new GnipRule(tagName, value));
            return rules;
        }

        // length exceeds gnip support
        // try breaking rules

        // do not chunk rule that has location
        if (hasLoc) {
            // An empty list means configRules adds nothing for this combination and deletes any of
            // its rules still on the stream, since none of their values is rebuilt.
            LOG.warn("Ignoring profileId-combId: {}-{} it has location w/ length > 2000", config.profileId, config.id);
            return rules;
        }
        LOG.warn("For profileId-combId: {}-{}, Length of rule formed = {} > 2000, chunking rules ignoring any,all,none word", 
                                config.profileId, config.id, value.length());
        // Chunks hold only base words, so they match more broadly than the full rule. Each word
        // counts its length plus 4 for " OR ", and a chunk closes when the next word would take its
        // rule past the limit or the words run out. E.g. with a limit of 22 and 8-character quoted
        // words, each chunk holds two, as a third would make the rule 34 long.
        List<String> tmpWords = new ArrayList<String>();
        int len = 0;
        int chunk = 1;
        for (int i=0;i<word.length;i++) {
            String w = word[i];
            tmpWords.add(w);
            len += (w.length() + 4);
            if (i == word.length-1 || len + word[i+1].length() + 2 > conf.GnipMaxQryLength) {
                String chunkQry = "("+StringUtils.join(tmpWords, " OR ")+")";
                // Chunk tags extend the base tag, e.g. prefix-7-42-1, prefix-7-42-2.
                String chunkTag = tagName + "-" + chunk;
                chunk++;
                rules.add(new GnipRule(chunkTag, chunkQry));
                len = 0;
                tmpWords.clear();
            }
        }
        LOG.info("Created {} rules for brand keyword combination id: {}", chunk, config.id);
        return rules;
    }

    @Override
    void runOnce() throws InterruptedException {
        // Exceptions from a pass are logged, not rethrown, so the sleep below still runs; only an
        // interrupt during the sleep leaves runOnce with an exception.
        try {
            configRules();
        } catch (Exception ex) {
            if (http.error != null)
                LOG.error("HTTP error: {}", http.error);
            if (http.httpcon != null) {
                // Reading the response message can itself throw; that is ignored so the original
                // exception is still logged.
                try { LOG.error("Http msg: {}", http.httpcon.getResponseMessage()); } catch (Exception e) {}
            }
            LOG.error("Got exception in configuring rules: {}", Utility.stringifyException(ex));
        }
        Thread.sleep(conf.GnipConfigSleepSecs*1000);
    }

    /* 
     * @param applyDeploymentPrefix
     *          false -> query for all search rules, true -> query only search rules from this deployment
     * @return
     *          Map of rule value to gnip search rule present in the gnip
     * @throws Exception
     */
    public HashMap<String, GnipRule> queryRules(boolean applyDeploymentPrefix) throws Exception {
        // Keyed by query text, so two stream rules with the same value collapse into one entry,
        // with the later one in the response replacing the earlier. Untagged rules are skipped
        // only when filtering by prefix.
        HashMap<String, GnipRule> gnipProfiles = new HashMap<String, GnipRule>();
        
        /* 
         * Query for all search rules currently present in gnip
         */         
        String json = http.get(rulesURL);
        GnipRules rules = GnipRules.getObjFromJson(json);
        for (GnipRule rule : rules.rules) {
            if (applyDeploymentPrefix) {
                if ((rule.tag == null) || (!rule.tag.startsWith(conf.GnipDeploymentPrefix)))
                    continue;
            }
            gnipProfiles.put(rule.value, rule);
        }
        
        return gnipProfiles;
    }
    
    /*
     * @param rules
     *          List of rule to delete
     * @throws Exception
     */
    public void deleteRules(GnipRules rules) throws Exception {
        // An empty list sends no request.
        if (rules.rules.size() == 0)
            return;

        String resp;

        LOG.info("Gnip Deleting {} rules", rules.rules.size());
        // Deletion is a POST of the same JSON shape with _method=delete; a failure is logged with
        // the payload and rethrown.
        String u = rulesURL + "?_method=delete";
        try {
            resp = http.post(u, rules.getJsonFromObj());
            LOG.info("Gnip Got delete response: {}", resp);
        } catch (Exception ex) {
            LOG.error("Got error: {}, url: {}, While deleting rule: {}",
                        http.error, u, rules.getJsonFromObj());
            throw ex;
        }
    }
    
    /*
     * @param rules
     *          List of rule to add
     * @throws Exception
     */
    public void addRules(GnipRules rules) throws Exception {
        if (rules.rules.size() == 0)
            return;

        String resp;
        LOG.info("Gnip Creating {} rules", rules.rules.size());
        // Posts at most 100 rules per request: 250 rules go as [0,100), [100,200), [200,250). A
        // failed batch ends the loop, and the batches before it stay added.
        int chunkSize=100;
        for (int left = 0;left < rules.rules.size(); left += chunkSize) {
            GnipRules tmpRules = new GnipRules();
            int to = Math.min(rules.rules.size(), left + chunkSize);
            LOG.info("Creating range: [{},{})", left, to);
            tmpRules.rules.addAll(rules.rules.subList(left, to));
            try {
                resp = http.post(rulesURL, tmpRules.getJsonFromObj());
                LOG.info("Gnip Got create response: {}", resp);   
            } catch (Exception ex) {
                LOG.error("Got error: {}, While creating rule: {}",
                            http.error, tmpRules.getJsonFromObj());
                throw ex;
            }
        }
    }
    
    public boolean configRules() throws Exception {
        return configRules(false);
    }
    
    public boolean configRules(boolean deleteAll) throws Exception {
        // With deleteAll, the comparison covers every rule on the stream, not only tags starting
        // with GnipDeploymentPrefix, so rules of other deployments that are not rebuilt here are
        // deleted too.
        boolean applyDeploymentPrefix = !deleteAll;
        HashMap<String, GnipRule> gnipProfiles = queryRules(applyDeploymentPrefix);
        List<BrandKeywordCombination> profiles = BrandKeywordCombination.getGnipKeywords(selectedProfiles);
        String[] screenNames = BrandKeywordCombination.getGnipHandles(selectedHandles);
        // Sorting makes the handle grouping independent of database order, so an unchanged set of
        // handles rebuilds identical rule values that match the existing rules.
        Arrays.sort(screenNames);
        LOG.info("Configuring {} profiles, {} handles", profiles.size(), screenNames.length);
        // Returning here skips deletion, so the stream keeps its rules when the database yields no
        // combinations and no handles.
        if ((profiles.size() == 0) && (screenNames.length == 0)) {
            LOG.info("No rules to configure...");
            return false;
        }

        GnipRules profilesToAdd = new GnipRules();
        GnipRules profilesToDel = new GnipRules();
        HashSet<String> unchanged = new HashSet<String>();

        // create rules from keywords
        for (BrandKeywordCombination profile:profiles) {
            List<GnipRule> rule = buildRule(profile);
            for (GnipRule r:rule) {
                // Rules are matched by value alone; one already on the stream is recorded as
                // unchanged and left in place, whatever its tag.
                if (!gnipProfiles.containsKey(r.value)) {
                    profilesToAdd.rules.add(r);
                } else {
                    if (!unchanged.contains(r.value))
                        unchanged.add(r.value);
                }
            }
        }
        List<GnipRule> mentionRules = buildMentionRule(screenNames);
        for (GnipRule mrule:mentionRules) {
            if (!gnipProfiles.containsKey(mrule.value)) {
                profilesToAdd.rules.add(mrule);
            } else {
                if (!unchanged.contains(mrule.value))
                    unchanged.add(mrule.value);
            }
        }

        // Every queried rule whose value was not rebuilt above is scheduled for deletion.
        for(Map.Entry<String, GnipRule> entry : gnipProfiles.entrySet()) {
            if (!unchanged.contains(entry.getKey())) {
                profilesToDel.rules.add(entry.getValue());
            }
        }

        // Deletes go before adds; if deleteRules throws, nothing is added in this pass.
        deleteRules(profilesToDel);
        addRules(profilesToAdd);

        return true;
    }
    
     /**
      * Builds the same keyword and handle rules as configRules without reading or changing the
      * stream, and returns all of them, or an empty list when the database yields nothing.
      */
     public List<GnipRule> configRules4HistJob() throws Exception {
        LOG.info("selectedProfiles : {}",selectedProfiles);
        List<BrandKeywordCombination> profiles = BrandKeywordCombination.getGnipKeywords(selectedProfiles);
        String[] screenNames = BrandKeywordCombination.getGnipHandles(selectedHandles);
        Arrays.sort(screenNames);
        LOG.info("Configuring {} profiles, {} handles", profiles.size(), screenNames.length);
        if ((profiles.size() == 0) && (screenNames.length == 0)) {
            LOG.info("No rules to configure...");
            return new ArrayList<GnipRules.GnipRule>();
        }

        GnipRules profilesToAdd = new GnipRules();

        // create rules from keywords
        for (BrandKeywordCombination profile:profiles) {
            List<GnipRule> rule = buildRule(profile);
            for (GnipRule r:rule) {
                profilesToAdd.rules.add(r);
            }
        }
        List<GnipRule> mentionRules = buildMentionRule(screenNames);
        for (GnipRule mrule:mentionRules) {
            profilesToAdd.rules.add(mrule);
        }

        return profilesToAdd.rules;
    }
}
