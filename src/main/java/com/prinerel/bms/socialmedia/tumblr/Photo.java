package com.prinerel.bms.socialmedia.tumblr;

import java.util.List;

/**
 * ex: 
    <code>
    {
      "caption":"",
      "alt_sizes":[
         {
            "width":500,
            "height":375,
            "url":"http:\/\/31.media.tumblr.com\/imageurl1"
         },
         {
            "width":250,
            "height":250,
            "url":"http:\/\/41.media.tumblr.com\/imageurl2"
         }
      ],
      "original_size":{
         "width":500,
         "height":375,
         "url":"http:\/\/33.media.tumblr.com\/imageurl3"
      }
    }
    </code>
 */
public class Photo {
    public String caption;
    /**
     * The other renditions. original_size is a single object and is not in this list.
     */
    public List<PhotoDescription> alt_sizes;
    public PhotoDescription original_size;
    
    /**
     * May be an empty string, as in the example above.
     */
    public String getCaption() {
        return this.caption;
    }
}
