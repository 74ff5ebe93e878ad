/*
 * Builds a JAX-WS client for the contact SOAP service. A static initializer parses one built-in
 * WSDL file URL and, if that fails, keeps the failure instead of throwing it. Constructors without
 * a URL fetch the location through __getWsdlLocation, which rethrows that stored failure.
 * Constructors given a URL skip it entirely. Callers then obtain a typed SOAP proxy from
 * getContactX0020WebX0020ServiceSoap, optionally with WebServiceFeatures.
 */
package com.renvovel.contact;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Contact_x0020_Web_x0020_Service", targetNamespace = "http://www.renvovel.com/", wsdlLocation = "file:/G:/store/renvovel-doc/CreateContact/test1/Contact.wsdl")
public class ContactX0020WebX0020Service
    extends Service
{

    private final static URL CONTACTX0020WEBX0020SERVICE_WSDL_LOCATION;
    /**
     * Exactly one of this and the location is non-null after class initialization: the URL on
     * success, this exception on a malformed URL.
     */
    private final static WebServiceException CONTACTX0020WEBX0020SERVICE_EXCEPTION;
    private final static QName CONTACTX0020WEBX0020SERVICE_QNAME = new QName("http://www.renvovel.com/", "Contact_x0020_Web_x0020_Service");

    static {
        URL url = null;
        WebServiceException e = null;
        // Wrapping the parse error here moves the failure from class loading to the moment a
        // no-URL constructor runs.
        try {
            url = new URL("file:/G:/store/renvovel-doc/CreateContact/test1/Contact.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        CONTACTX0020WEBX0020SERVICE_WSDL_LOCATION = url;
        CONTACTX0020WEBX0020SERVICE_EXCEPTION = e;
    }

    public ContactX0020WebX0020Service() {
        // __getWsdlLocation runs while the super arguments are evaluated, so a stored failure is
        // thrown before any Service state is built.
        super(__getWsdlLocation(), CONTACTX0020WEBX0020SERVICE_QNAME);
    }

    public ContactX0020WebX0020Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), CONTACTX0020WEBX0020SERVICE_QNAME, features);
    }

    /**
     * Supplying a URL here bypasses the built-in location and its stored error.
     */
    public ContactX0020WebX0020Service(URL wsdlLocation) {
        super(wsdlLocation, CONTACTX0020WEBX0020SERVICE_QNAME);
    }

    public ContactX0020WebX0020Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, CONTACTX0020WEBX0020SERVICE_QNAME, features);
    }

    public ContactX0020WebX0020Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ContactX0020WebX0020Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns ContactX0020WebX0020ServiceSoap
     */
    @WebEndpoint(name = "Contact_x0020_Web_x0020_ServiceSoap")
    public ContactX0020WebX0020ServiceSoap getContactX0020WebX0020ServiceSoap() {
        // The port QName must name a port declared in the loaded WSDL for getPort to return a
        // proxy.
        return super.getPort(new QName("http://www.renvovel.com/", "Contact_x0020_Web_x0020_ServiceSoap"), ContactX0020WebX0020ServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ContactX0020WebX0020ServiceSoap
     */
    @WebEndpoint(name = "Contact_x0020_Web_x0020_ServiceSoap")
    public ContactX0020WebX0020ServiceSoap getContactX0020WebX0020ServiceSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.renvovel.com/", "Contact_x0020_Web_x0020_ServiceSoap"), ContactX0020WebX0020ServiceSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        if (CONTACTX0020WEBX0020SERVICE_EXCEPTION!= null) {
            throw CONTACTX0020WEBX0020SERVICE_EXCEPTION;
        }
        return CONTACTX0020WEBX0020SERVICE_WSDL_LOCATION;
    }

}
