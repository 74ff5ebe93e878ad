package com.prinerel.bms.ds.output;

/**
 * Any section missing from the payload, such as facebook or demographic, is left null.
 */
public class Interaction {

	/**
	 * ex.
	 * 
	 * <pre>
		{
		"interaction": (...),
		"salience": (...),
		"facebook": (...),
		"tweet": (...),
		"demographic": {
		    (...)
		}
		(last 2 mutually exclusive)
		}
	 * </pre>
	 */

    public DsInteraction interaction;

    public Salience salience;

    public Demographic demographic;

    public Facebook facebook;

}
