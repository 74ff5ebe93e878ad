/*
 * Sends one SOAP request through a JAX-WS Dispatch with RenvovelHeaderHandlerResolver installed,
 * to a local HttpServer that records the raw request and answers with an empty envelope. The
 * recorded bytes are then parsed back and the header is checked: WS-Addressing Action and To, the
 * WS-Security username and cleartext password, and a timestamp whose Created-to-Expires span
 * equals expiryMinutes.
 */
package com.renvovel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

import org.junit.Test;
import org.w3c.dom.Element;

public class RenvovelSoapHeaderHandlerTest {

	@Test
	public void outboundMessageCarriesAddressingAndSecurityHeaders() throws Exception {
		// Single-element array so the handler lambda can store the body; a captured local must be
		// effectively final.
		byte[][] received = new byte[1][];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			received[0] = ex.getRequestBody().readAllBytes();
			byte[] body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body/></soap:Envelope>"
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			QName port = new QName("http://www.renvovel.com/", "Interaction_x0020_Web_x0020_ServiceSoap");
			Service service = Service.create(new QName("http://www.renvovel.com/", "Interaction_x0020_Web_x0020_Service"));
			// The port is bound directly to the local server's URL, so no WSDL is needed.
			service.addPort(port, SOAPBinding.SOAP11HTTP_BINDING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			RenvovelSoapHeader header = new RenvovelSoapHeader("agent", "secret", "http://www.renvovel.com/CreateInteraction", "http://127.0.0.1/x.asmx");
			// Five minutes here is the span checked between Created and Expires.
			header.expiryMinutes = 5;
			service.setHandlerResolver(new RenvovelHeaderHandlerResolver(header));
			Dispatch<SOAPMessage> dispatch = service.createDispatch(port, SOAPMessage.class, Service.Mode.MESSAGE);
			SOAPMessage request = MessageFactory.newInstance().createMessage();
			request.getSOAPBody().addChildElement("CreateInteraction", "r", "http://www.renvovel.com/");
			dispatch.invoke(request);
		} finally {
			// Stopped in finally so the server ends even when invoke throws.
			server.stop(0);
		}

		// The recorded request is parsed with empty MIME headers to get at its SOAP header.
		SOAPHeader sent = MessageFactory.newInstance().createMessage(new MimeHeaders(), new ByteArrayInputStream(received[0])).getSOAPHeader();
		String wsa = RenvovelSoapHeaderHandler.WSA_NS, wsse = RenvovelSoapHeaderHandler.WSSE_NS, wsu = RenvovelSoapHeaderHandler.WSU_NS;
		assertEquals("http://www.renvovel.com/CreateInteraction", text(sent, wsa, "Action"));
		assertEquals("http://127.0.0.1/x.asmx", text(sent, wsa, "To"));
		assertEquals("agent", text(sent, wsse, "Username"));
		assertEquals("secret", text(sent, wsse, "Password"));
		// A Type ending in #PasswordText marks a cleartext password rather than a digest.
		assertTrue(((Element) sent.getElementsByTagNameNS(wsse, "Password").item(0)).getAttribute("Type").endsWith("#PasswordText"));
		Duration valid = Duration.between(Instant.parse(text(sent, wsu, "Created")), Instant.parse(text(sent, wsu, "Expires")));
		assertEquals(Duration.ofMinutes(5), valid);
	}

	/**
	 * Returns the text of the first header element with that namespace and local name; a missing
	 * element makes item(0) null and fails the test with a NullPointerException.
	 */
	static String text(SOAPHeader header, String ns, String name) {
		return header.getElementsByTagNameNS(ns, name).item(0).getTextContent();
	}
}
