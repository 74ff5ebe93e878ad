package com.prinerel.bms.ds.output;

/**
 * content and title share the DsTextAnalysis shape. Its sentiment is an int, so the payload must
 * carry a whole number there.
 */
public class Salience {

	/**
	 * ex.
	 * 
	 * <pre>
		"salience": {
		"content": {
		"model": "MODEL_TYPE",
		"entities": [
		{
		"entity": "ACME Corp."
		...  // see below
		},
		...
		],
		"sentiment": {
		"average": ...,  // see below
		"score": ...     // see below
		}
		},
		"title": {
		...     // identical in structure to `content`
		}
		}
	 * </pre>
	 */

	public class DsTextAnalysis {

		/**
		 * ex.
		 * 
		 * <pre>
			{
			"model": "MODEL_TYPE",
			"entities": [
			   {
			     "entity": "ACME Corp.",
			     "relevance": ...,  // see below
			     "link": {
			          "type": "dbpedia",
			          "uri": "http://dbpedia.org/resource/ACME_Corporation",
			          "tid": "ACME"  // Machine Tag, see below
			     },
			     "metatags": [
			          {
			               "x": "location",
			               "y": "US"  // pre-fixed only <t/x>
			          },
			          {
			               "type": "i-product",  // suffixed only <r/i>
			               "product": "Pepsi"
			          },
			          ...
			     ]
			   },
			   ...
			]
			"sentiment": {
			     "average": ...,  // see below
			     "score": ...     // see below
			}
			}
			  Note: "entities" "sentiment" are optional
		 * </pre>
		 */

		/*
		 * The precision of sentiment values depends on the algorithm used for
		 * derivation.
		 */
        public int sentiment;
    }

    /**
     * Analysis of the body text; null when the payload has no content section.
     */
    public DsTextAnalysis content;

    /**
     * Same structure as content, but computed from the title.
     */
    public DsTextAnalysis title;
}
