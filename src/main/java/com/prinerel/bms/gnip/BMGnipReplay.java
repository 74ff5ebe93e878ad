/*
 * Replays Gnip data by calling the inherited runOnce repeatedly until the inherited reader becomes
 * null. It then waits five seconds before setting the writer's stopped flag.
 */
package com.prinerel.bms.gnip;

import com.prinerel.bms.service.BMGnip;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMGnipReplay extends BMGnip {
    static final Logger LOG = LoggerFactory.getLogger(BMGnipReplay.class);

    public BMGnipReplay(String config) throws Exception {
        super(config, false);
    }

    @Override
    public void run() {
        // A null reader is the only way out of the loop: exceptions are logged and the loop
        // continues, with a 300 ms pause between passes.
        while (true) {
            try {
                runOnce();
                if (reader == null) {
                    LOG.info("Breaking loop, all data received, last Msg: \n{}", lastMsg);;
                    break;
                }
                    
            } catch (Exception ex) {
                // keep retrying after an error
                LOG.error("Got ex: {}", Utility.stringifyException(ex));
            }

            try {
                Thread.sleep(300);
            } catch (Exception ex) {
            }
        }
        
        
        LOG.info("Waiting 5s before stopping data writer thread");
        try {
            Thread.sleep(5000);
        } catch (Exception ex) {
        }
        
        // Set only after the five-second wait, which gives the writer time before it is told to
        // stop.
        writerImpl.stopped = true;
        LOG.info("Thread stopped");
    }
}
