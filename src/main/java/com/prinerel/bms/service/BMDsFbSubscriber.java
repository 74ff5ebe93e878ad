/*
 * Keeps a DataSift HTTP push subscription in line with a CSDL filter stored in the database. Each
 * runOnce reads the CSDL. When it is non-empty and differs from the last one applied, a fresh
 * client is built, the CSDL and the push connector are validated, and a new subscription is
 * created. After a switch-over wait, older subscriptions sharing the configured name prefix are
 * deleted. oldCsdl, ds and ps carry state between cycles, and cleanup stops and deletes the
 * current subscription and shuts the client down.
 */
package com.prinerel.bms.service;

import com.datasift.client.DataSiftClient;
import com.datasift.client.DataSiftConfig;
import com.datasift.client.DataSiftResult;
import com.datasift.client.FutureData;
import com.datasift.client.Response;
import com.datasift.client.core.Stream;
import com.datasift.client.core.Validation;
import com.datasift.client.push.PushCollection;
import com.datasift.client.push.PushConnectors;
import com.datasift.client.push.PushSubscription;
import com.datasift.client.push.PushValidation;
import com.datasift.client.push.connectors.Http;
import com.datasift.client.stream.StreamingData;
import com.prinerel.bms.db.WordToTrack;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import io.netty.handler.codec.http.HttpMethod;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMDsFbSubscriber extends BMServiceBase {

    static final Logger LOG = LoggerFactory.getLogger(BMDsFbSubscriber.class);

    private KafkaConfig conf;
    
    /**
     * Holds the last CSDL that was fully switched over. It is set only after the old subscriptions
     * are deleted, so any earlier failure makes the next cycle retry the same CSDL.
     */
    private String oldCsdl = null;
    private DataSiftClient ds = null;
    /**
     * Holds the most recently created subscription. It is assigned before its success is checked,
     * so cleanup acts on it whatever the outcome.
     */
    private PushSubscription ps = null;

    public BMDsFbSubscriber(String config) throws Exception       
    {
        this.conf = new KafkaConfig(config);
        
        // if global connection string is not set already then use the one provided here
        if (IRDal.DefaultConnStr == null){
            IRDal.DefaultConnStr = conf.BmConnectionString;
        }

    }
    
    @Override
    void cleanup(){
        LOG.info("Cleaning up");
    	StreamingData.detectDeadConnection = false;
        if (ds != null) {
            // The current subscription is stopped before it is deleted, and the API key is masked
            // in the log line.
            if (ps != null){
                LOG.info(String.format("Cleaning up with: https://api.datasift.com/v1/push/delete?username=%s&api_key=%s&id=%s", this.conf.DsUsername, "****", ps.getId()));
                DataSiftResult del = ds.push().stop(ps.getId()).sync();
                Response resp = del.getResponse();
                LOG.info(String.format("Successfully stopped current push subscription with id: %s. Response: %s", ps.getId(), resp.toString()));
                resp = ds.push().delete(ps.getId()).sync().getResponse();
                LOG.info(String.format("Successfully deleted current push subscription with id: %s. Response: %s", ps.getId(), resp.toString()));
            }

            ds.shutdown();
        }
        LOG.info("Clean up completed");
    }


    @Override
    void runOnce() throws InterruptedException 
    {
        // The 5 minute sleep in finally runs after success, error and early return alike, and so
        // sets the polling interval.
        try{            
            process();
        
        }catch (InterruptedException iex){
            // The interrupt flag is restored before rethrowing, so the sleep in finally throws at
            // once instead of waiting.
            Thread.currentThread().interrupt();
            throw iex;
        }catch (Exception ex) {
            LOG.error("Top level error :: " + Utility.stringifyException(ex));
        }finally{
            Thread.sleep(5*60*1000);
        }
    }

    void process() throws Exception {

        LOG.info("Getting csdl");
        String csdl = WordToTrack.getFbDatasiftCsdl(this.conf.BmConnectionString);

        if (Utility.isNullOrEmptyStr(csdl)){
            LOG.info("Empty csdl");
            return;
        }

        // StringUtils.equals is null-safe, so the first cycle, when oldCsdl is null, goes ahead
        // with any non-empty CSDL.
        if (StringUtils.equals(csdl, this.oldCsdl)){
            LOG.info("Csdl hasn't changed, update not required");
            return;
        }

        LOG.info("Creating push definition for csdl: " + csdl);

        DataSiftConfig config = new DataSiftConfig(this.conf.DsUsername, this.conf.DsApiKey);
        if (!Utility.isNullOrEmptyStr(this.conf.DsApiHost))
            config.host(this.conf.DsApiHost);
        // setSslEnabled resets the port to 443 or 80, so the port is set after it
        config.setSslEnabled(this.conf.DsApiSslEnabled);
        if (this.conf.DsApiPort > 0)
            config.port(this.conf.DsApiPort);
        // Each changed CSDL gets a new client, and the previous client is shut down first so only
        // one stays open.
        if (this.ds != null)
            this.ds.shutdown();
        this.ds = new DataSiftClient(config);

        Validation vd = ds.validate(csdl).sync();

        if (!vd.isValid()){
            LOG.error("Invalid csdl.");
            return;
        }

        // Create a definition for our endpoint
        Http httpConntr = PushConnectors.http()
                                        .authType(new Http.AuthType("none"))
                                        .deliveryFrequency(10)
                                        .maxSize(512000)
                                        .method(HttpMethod.POST)
                                        .url(this.conf.DatasiftSubscriptionTarget)
                                        .useGzip(false)
                                        .verifySSL(true);

        PushValidation pv = ds.push().validate(httpConntr).sync();

        if (!pv.isSuccessful()) {
            // Failed to validate push connector. Reason: pv.getError()
            LOG.error("PushValidation failed. Error: " + pv.getError());
            return;
        }


        // existing push subscriptions, removed once the new one is in place
        FutureData<PushCollection> oldPushes = ds.push().get(1, 20, null, null, true);

        // Get the filter id:
        Stream stream = ds.compile(csdl).sync();

        // create a new push subscription
        try{
            // The list of old subscriptions was requested before this create call, and only its
            // first page of 20 is checked later.
            this.ps = ds.push().create(httpConntr, stream, this.conf.DatasiftSubsriptionName).sync();

            if (!ps.isSuccessful()) {
                // Failed to start subscription. Reason: ps.getError()
                LOG.error("Subscribtion could not be created. Error: " + ps.getError());
                return;
            } else {
                LOG.info("subscriptionId (use to delete stream manually): " + ps.getId());
                LOG.info("name hash (see at https://datasift.com/billing/streams): " + ps.hash());
            }

            // Old and new subscriptions overlap for DatasiftSwitchSecs seconds before deletion;
            // for example, 30 gives a 30000 ms pause.
            Thread.sleep(this.conf.DatasiftSwitchSecs*1000);
            // delete all old subscriptions
            LOG.info("Old push subscriptions (if any) are being deleted.." , this.conf.DsSubscriptionDurationMins);
            for (PushSubscription p : oldPushes.sync()) {
                // Only names starting with DatasiftSubsriptionName are deleted, and unnamed
                // subscriptions are skipped.
                if (p.name() != null && p.name().startsWith(this.conf.DatasiftSubsriptionName)) {
                    Response delResp = ds.push().delete(p.getId()).sync().getResponse();
                    LOG.info("Deleted old push subscription. Response: " + delResp.toString());
                }
            }

            //intialize new csdl
            this.oldCsdl = csdl;

        }catch (InterruptedException iex){
            throw iex;
        }catch (Exception ex) {
            // Errors here are only logged. oldCsdl stays unchanged, so the next cycle tries the
            // same CSDL again.
            LOG.error("Error while creating push subscription :: " + Utility.stringifyException(ex));
        }

    }

}
