/*
 * Batch of GnipData entries that a throttler hands to a consumer; two batches count as equal when
 * their first entry id and size match.
 */
package com.prinerel.bms.gnip;

import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.gnip.GnipData;

import java.util.ArrayList;
import java.util.List;

/*
 * Batch of gnip data entries.
 * This class extends ConsumerData as a throttler dispatches this class to consumer
 */

public class GnipIndexerData extends ThrottleTypes.ConsumerData {
    private static final long serialVersionUID = 1L;
    
    public List<GnipData> data; 

    public GnipIndexerData() {
        this.data = new ArrayList<GnipData>();
    }

    @Override
    public boolean equals(Object other) {
        if(other == null || !(other instanceof GnipIndexerData))
            return false;
        
        // Equality rests only on hashCode, so batches with the same first id and size are equal,
        // and any two keys whose hashes collide also compare equal.
        if(this.hashCode() == ((GnipIndexerData)other).hashCode())
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Example: entries with ids 5, 6, 7 hash the string "5-3", and an empty batch hashes
        // "-1-0".
        int firstId = -1;
        if(data.size() > 0)
            firstId = data.get(0).id;
        return new StringBuilder().append(firstId).append("-").append(data.size()).toString().hashCode();
    }
}
