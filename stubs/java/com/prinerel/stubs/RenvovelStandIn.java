/*
 * STAND-IN for the Renvovel SOAP web services (SOAP 1.1, document/literal), for tests and local runs;
 * not the real service. On 127.0.0.1 it serves two endpoints, each with its WSDL at <endpoint>?wsdl:
 *   /Contact.asmx      Contact_x0020_Web_x0020_Service, answering CreateContact
 *   /Interaction.asmx  Interaction_x0020_Web_x0020_Service, answering CreateInteraction
 * (the operations the com.renvovel clients call for BMCrmIntegration). The WSDL is generated at start
 * by JAX-WS from the client interfaces' annotations (the client requires every operation of its
 * interface in the WSDL; the stand-in answers the two above and a fault for the others).
 * Every request must carry the headers of RenvovelSoapHeaderHandler: wsa:Action naming the operation
 * (http://www.renvovel.com/<Operation>), and a wsse:Security whose UsernameToken matches the data file's
 * username and password and whose Timestamp has not expired; otherwise the answer is a SOAP fault.
 * CreateContact keeps the contact (its name and properties) under the next contact id and answers
 * CreateContactResult = contactID = that id. CreateInteraction looks the contactId up among the data
 * file's and the created contacts and keeps the interaction under the next interaction id
 * (CreateInteractionResult = interactionId = evtId = that id); an unknown contactId is answered
 * CreateInteractionResult -1, interactionId 0 and the error text.
 *
 * Start: java -cp <classpath> com.prinerel.stubs.RenvovelStandIn <port> <data file>
 * Data file (example stubs/data/renvovel.json; properties: property id to value, as CreateContact sends them):
 * { "username": "h3agent", "password": "secret",
 *   "contacts": [ { "id": 63001, "name": "Lead- Asha Rao", "properties": { "57": "asha@example.com" } } ] }
 */
package com.prinerel.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oracle.webservices.api.databinding.WSDLResolver;
import com.renvovel.contact.ContactX0020WebX0020ServiceSoap;
import com.renvovel.interaction.InteractionX0020WebX0020ServiceSoap;
import com.renvovel.util.RenvovelSoapHeaderHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.xml.ws.api.databinding.Databinding;
import com.sun.xml.ws.api.databinding.DatabindingConfig;
import com.sun.xml.ws.api.databinding.DatabindingFactory;
import com.sun.xml.ws.api.databinding.WSDLGenInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Holder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RenvovelStandIn extends StandInServer {
	static final String NS = "http://www.renvovel.com/";
	static final String WSA_NS = RenvovelSoapHeaderHandler.WSA_NS;
	static final String WSSE_NS = RenvovelSoapHeaderHandler.WSSE_NS;
	static final String WSU_NS = RenvovelSoapHeaderHandler.WSU_NS;

	final String username, password;
	/** contact id to its name and properties (property id to value) */
	final Map<Long, Map<String, String>> contacts = new LinkedHashMap<>();
	/** interaction id to its contactId, subject, message, receivedAt and properties */
	final Map<Long, Map<String, String>> interactions = new LinkedHashMap<>();
	long nextContactId = 1, nextInteractionId = 1;
	final Map<String, String> wsdls = new LinkedHashMap<>();

	public RenvovelStandIn(JsonObject data) {
		username = data.get("username").getAsString();
		password = data.get("password").getAsString();
		if (data.has("contacts"))
			for (JsonElement e : data.getAsJsonArray("contacts")) {
				JsonObject c = e.getAsJsonObject();
				Map<String, String> props = new LinkedHashMap<>();
				props.put("name", c.get("name").getAsString());
				if (c.has("properties"))
					for (Map.Entry<String, JsonElement> p : c.getAsJsonObject("properties").entrySet())
						props.put(p.getKey(), p.getValue().getAsString());
				contacts.put(c.get("id").getAsLong(), props);
				nextContactId = Math.max(nextContactId, c.get("id").getAsLong() + 1);
			}
		wsdls.put("/Contact.asmx", wsdl(ContactX0020WebX0020ServiceSoap.class, "Contact_x0020_Web_x0020_Service"));
		wsdls.put("/Interaction.asmx", wsdl(InteractionX0020WebX0020ServiceSoap.class, "Interaction_x0020_Web_x0020_Service"));
	}

	/** The WSDL JAX-WS generates from a client interface, its address left as REPLACE_WITH_ACTUAL_URL. */
	static String wsdl(Class<?> sei, String service) {
		DatabindingConfig config = new DatabindingConfig();
		config.setContractClass(sei);
		config.setEndpointClass(sei);
		config.setClassLoader(sei.getClassLoader());
		config.getMappingInfo().setServiceName(new QName(NS, service));
		config.getMappingInfo().setPortName(new QName(NS, service + "Soap"));
		StringWriter out = new StringWriter();
		WSDLGenInfo info = new WSDLGenInfo();
		info.setInlineSchemas(true);
		info.setWsdlResolver(new WSDLResolver() {
			public Result getWSDL(String name) {
				return new StreamResult(out);
			}

			public Result getAbstractWSDL(Holder<String> name) {
				return new StreamResult(out);
			}

			public Result getSchemaOutput(String namespace, Holder<String> name) {
				return null;
			}
		});
		((Databinding) DatabindingFactory.newInstance().createRuntime(config)).generateWSDL(info);
		return out.toString();
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!wsdls.containsKey(path))
			send(ex, 404, "text/plain", "No service at " + path);
		else if ("GET".equals(ex.getRequestMethod()))
			send(ex, 200, "text/xml", wsdls.get(path).replace("REPLACE_WITH_ACTUAL_URL", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + path));
		else
			try {
				MimeHeaders headers = new MimeHeaders();
				headers.addHeader("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
				SOAPMessage request = MessageFactory.newInstance().createMessage(headers, ex.getRequestBody());
				SOAPMessage response = MessageFactory.newInstance().createMessage();
				String fault = answer(request, response.getSOAPBody());
				if (fault != null) {
					SOAPFault f = response.getSOAPBody().addFault(new QName("http://schemas.xmlsoap.org/soap/envelope/", "Client"), fault);
					f.setFaultActor(path);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.writeTo(out);
				send(ex, fault == null ? 200 : 500, "text/xml", out.toString(StandardCharsets.UTF_8));
			} catch (SOAPException e) {
				send(ex, 400, "text/plain", String.valueOf(e));
			}
	}

	/** Fills the response body and returns null, or returns the fault text. */
	String answer(SOAPMessage request, SOAPBody out) throws SOAPException {
		SOAPHeader header = request.getSOAPHeader();
		Element operation = request.getSOAPBody().getFirstChild() == null ? null : first(request.getSOAPBody(), NS, "*");
		if (operation == null)
			return "The body names no operation";
		String name = operation.getLocalName();
		if (!(NS + name).equals(text(header, WSA_NS, "Action")))
			return "The wsa:Action header does not name the operation " + name;
		if (!username.equals(text(header, WSSE_NS, "Username")) || !password.equals(text(header, WSSE_NS, "Password")))
			return "The security token could not be authenticated or authorized";
		String expires = text(header, WSU_NS, "Expires");
		if (expires == null || Instant.parse(expires).isBefore(Instant.now()))
			return "The message has expired";
		SOAPElement response = out.addChildElement(new QName(NS, name + "Response", "r"));
		if ("CreateContact".equals(name)) {
			Map<String, String> contact = properties(operation);
			contact.put("name", text(operation, NS, "contactName"));
			long id = nextContactId++;
			contacts.put(id, contact);
			add(response, "CreateContactResult", id);
			add(response, "contactID", id);
			add(response, "error", "");
		} else if ("CreateInteraction".equals(name)) {
			long contactId = Long.parseLong(text(operation, NS, "contactId"));
			if (!contacts.containsKey(contactId)) {
				add(response, "CreateInteractionResult", -1);
				add(response, "interactionId", 0);
				add(response, "evtId", 0);
				add(response, "error", "Contact " + contactId + " was not found");
				add(response, "contactPreviouslyUnblocked", false);
				return null;
			}
			Map<String, String> interaction = properties(operation);
			for (String field : new String[] { "contactId", "receivedAt", "subject", "contactMsg", "priority", "resolved" })
				interaction.put(field, text(operation, NS, field));
			long id = nextInteractionId++;
			interactions.put(id, interaction);
			add(response, "CreateInteractionResult", id);
			add(response, "interactionId", id);
			add(response, "evtId", id);
			add(response, "error", "");
			add(response, "contactPreviouslyUnblocked", false);
		} else
			return "Operation " + name + " is not answered by this stand-in";
		return null;
	}

	/** The propData of a request: property id to value. */
	static Map<String, String> properties(Element operation) {
		Map<String, String> props = new LinkedHashMap<>();
		NodeList list = operation.getElementsByTagNameNS(NS, "PropertyInfo");
		for (int i = 0; i < list.getLength(); i++)
			props.put(text((Element) list.item(i), NS, "propertyID"), text((Element) list.item(i), NS, "propValue"));
		return props;
	}

	static Element first(Node parent, String ns, String name) {
		NodeList list = parent == null ? null : ((Element) parent).getElementsByTagNameNS(ns, name);
		return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
	}

	static String text(Node parent, String ns, String name) {
		Element e = first(parent, ns, name);
		return e == null ? null : e.getTextContent();
	}

	static void add(SOAPElement parent, String name, Object value) throws SOAPException {
		parent.addChildElement(new QName(NS, name, "r")).addTextNode(String.valueOf(value));
	}

	public static void main(String[] args) throws IOException {
		serve(new RenvovelStandIn(load(args[1])), args);
	}
}
