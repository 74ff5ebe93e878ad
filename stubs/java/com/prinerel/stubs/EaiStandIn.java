/*
 * Stand-in for the telecom operator's EAI gateway (an outside service that can't be had here): its
 * SRQuery API (POST /eai/srquery, called by BMSRQuery and BMSRMigrate; setting SRQueryAPIEndpoint) and
 * its GetRMDetails API (POST /eai/getrmdetails, called by BMGetRMDetails; setting
 * GetRMDetailsAPIEndpoint), JSON in and out. It answers from the service requests and relationship
 * managers of its data file:
 *
 * {
 *   "channels": ["BMS"],
 *   "serviceRequests": [
 *     { "circleId": "S62001", "SRNumber": "SR-62001", "customerRefNumber": "TK62001", "status": "Open",
 *       "account": "Acme Retail Pvt Ltd", "priority": "High", ... (any other SR field of the API),
 *       "fielddetails": { "fielddetail": [ { "fieldname": "Reason", "fieldvalue": "Billing" } ] } } ],
 *   "relationshipManagers": [
 *     { "circleId": "S62001", "MSISDN": "9162000001", "RMID": "RM-62001", "FirstName": "Asha",
 *       "LastName": "Rao", "emailID": "asha.rao@example.test" } ]
 * }
 *
 * channels are the consumer channel names the gateway accepts; circleId is the Siebel circle code an
 * entry belongs to. An SR query names the SR by customerRefNumber, SRNumber or SRID, an RM query by
 * MSISDN, both within the circle of the request's ConsumerReqInfo. Answers: errorCode VEAI000000I and
 * the entries found; VEAI000001E when none is found; VEAI000002E (HTTP 401) for a channel not listed or
 * a serviceName that is not the API's; a plain-text 400 for a body that is no such request.
 */
package com.prinerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EaiStandIn extends StandInServer {

	static final String Success = "VEAI000000I", NotFound = "VEAI000001E", Unauthorized = "VEAI000002E";

	private final JsonObject data;

	public EaiStandIn(JsonObject data) {
		this.data = data;
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String wrapper = path.equals("/eai/srquery") ? "SRQueryRequest" : path.equals("/eai/getrmdetails") ? "getRMDetailsRequest" : null;
		if (wrapper == null || !ex.getRequestMethod().equals("POST")) {
			send(ex, 404, "text/plain", "no such API: " + ex.getRequestMethod() + " " + path);
			return;
		}
		JsonObject req;
		JsonObject consumer;
		try {
			req = JsonParser.parseString(body(ex)).getAsJsonObject().getAsJsonObject(wrapper);
			consumer = req.getAsJsonObject("MetaInfo").getAsJsonObject("ConsumerReqInfo");
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", "bad request: no " + wrapper + " with MetaInfo.ConsumerReqInfo");
			return;
		}
		boolean sr = wrapper.equals("SRQueryRequest");
		String circle = text(consumer, "circleId");
		if (!data.getAsJsonArray("channels").contains(consumer.get("channelName"))
				|| !(sr ? "SRQuery" : "GetRMDetails").equals(text(consumer, "serviceName"))) {
			answer(ex, 401, sr, Unauthorized, "channel or service not allowed", new JsonArray());
			return;
		}
		JsonArray found = new JsonArray();
		if (sr) {
			JsonObject q = req.getAsJsonObject("SRVSRQueryRequest");
			String[] keys = { "customerRefNumber", "SRNumber", "SRID" };
			String key = q == null ? null : Arrays.stream(keys).filter(q::has).findFirst().orElse(null);
			if (key == null) {
				send(ex, 400, "text/plain", "bad request: SRVSRQueryRequest names no customerRefNumber, SRNumber or SRID");
				return;
			}
			for (JsonObject s : entries("serviceRequests", circle))
				if (text(q, key).equals(text(s, key)))
					found.add(s);
		} else {
			JsonObject q = req.getAsJsonObject("SRVgetRMDetailsRequest");
			if (q == null || !q.has("MSISDN")) {
				send(ex, 400, "text/plain", "bad request: SRVgetRMDetailsRequest names no MSISDN");
				return;
			}
			for (JsonObject rm : entries("relationshipManagers", circle))
				if (text(q, "MSISDN").equals(text(rm, "MSISDN")))
					found.add(rm);
		}
		answer(ex, 200, sr, found.size() == 0 ? NotFound : Success, found.size() == 0 ? "no entry found" : "success", found);
	}

	/** The data file's entries of the circle, each a copy without its circleId. */
	List<JsonObject> entries(String list, String circle) {
		JsonArray all = data.has(list) ? data.getAsJsonArray(list) : new JsonArray();
		List<JsonObject> in = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			if (circle != null && circle.equals(text(o, "circleId"))) {
				o.remove("circleId");
				in.add(o);
			}
		}
		return in;
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** The API's answer: its MetaInfo.StatusInfo and the SRs found (SRQuery) or the first RM found. */
	static void answer(HttpExchange ex, int code, boolean sr, String errorCode, String desc, JsonArray found) throws IOException {
		JsonObject status = new JsonObject();
		status.addProperty("errorCode", errorCode);
		status.addProperty("errorStatus", errorCode.equals(Success) ? "SUCCESS" : "FAILURE");
		status.addProperty("errorDesc", desc);
		JsonObject meta = new JsonObject();
		meta.add("StatusInfo", status);
		JsonObject resp = new JsonObject();
		resp.add("MetaInfo", meta);
		if (sr) {
			for (JsonElement s : found)
				for (String list : new String[] { "fielddetails", "srdetails" })
					if (!s.getAsJsonObject().has(list))
						s.getAsJsonObject().add(list, new JsonObject());
			JsonObject srs = new JsonObject();
			srs.add("serviceRequest", found);
			JsonObject body = new JsonObject();
			body.add("serviceRequests", srs);
			resp.add("SRVSRQueryResponse", body);
		} else {
			resp.add("SRVgetRMDetailsResponse", found.size() == 0 ? new JsonObject() : found.get(0));
		}
		JsonObject wrap = new JsonObject();
		wrap.add(sr ? "SRQueryResponse" : "getRMDetailsResponse", resp);
		send(ex, code, "application/json", wrap.toString());
	}

	/** Arguments: port, data file. */
	public static void main(String[] args) throws IOException {
		serve(new EaiStandIn(load(args[1])), args);
	}
}
