package com.prinerel.solrutils.types;

import com.prinerel.solrutils.IRSolrServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrInputDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps the public fields of the Solr doc types to Solr fields of the same name, both ways.
 */
class SolrFields {
	static final Logger LOG = LoggerFactory.getLogger(SolrFields.class);

	static List<Field> fields(Class<?> c) {
		List<Field> lst = new ArrayList<>();
		for (Field f : c.getFields()) {
			if (!Modifier.isStatic(f.getModifiers()))
				lst.add(f);
		}
		return lst;
	}

	/**
	 * Null fields are left out. _version_ is left out too: Solr sets it, and a stale value sent
	 * back would make the add fail as a version conflict.
	 */
	static SolrInputDocument toSolr(Object obj) {
		SolrInputDocument s = new SolrInputDocument();
		try {
			for (Field f : fields(obj.getClass())) {
				Object v = f.get(obj);
				if (v != null && !f.getName().equals("_version_"))
					s.addField(f.getName(), v);
			}
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
		return s;
	}

	/**
	 * Copies each Solr field into the field of the same name, turning numbers into the field's
	 * number type and other values into strings where the field is a String.
	 */
	static void fromSolr(Object obj, SolrDocument doc) {
		try {
			for (Field f : fields(obj.getClass())) {
				Object v = doc.getFieldValue(f.getName());
				Class<?> t = f.getType();
				if (v == null)
					continue;
				if (v instanceof Number && !t.isInstance(v)) {
					Number n = (Number) v;
					if (t == Integer.class)
						v = n.intValue();
					else if (t == Long.class)
						v = n.longValue();
					else if (t == Float.class)
						v = n.floatValue();
					else if (t == Double.class)
						v = n.doubleValue();
				}
				if (t == String.class && !(v instanceof String))
					v = v.toString();
				f.set(obj, v);
			}
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	static UpdateResponse index(List<?> docs, IRSolrServer solr) throws SolrServerException, IOException {
		List<SolrInputDocument> sDocs = new ArrayList<>();
		for (Object d : docs)
			sDocs.add(toSolr(d));
		LOG.info("Adding: {} doc(s) to solr: {}", sDocs.size(), solr.getBaseURL());
		if (sDocs.isEmpty()) // Solr answers an add of nothing with "missing content stream"
			return new UpdateResponse();
		return solr.solr.add(sDocs);
	}
}
