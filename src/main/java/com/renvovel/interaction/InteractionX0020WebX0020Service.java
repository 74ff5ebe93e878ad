/*
 * Builds the JAX-WS service object for the interaction SOAP endpoint and hands out typed port
 * proxies. A static initializer parses the fixed WSDL location once, when the class loads. If
 * parsing fails, it stores a WebServiceException instead of throwing, so the class still loads.
 * Constructors without a URL go through __getWsdlLocation, which rethrows that stored exception.
 * Constructors given a URL skip it entirely.
 */
package com.renvovel.interaction;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * JAX-WS client for the Interaction web service.
 * 
 */
@WebServiceClient(name = "Interaction_x0020_Web_x0020_Service", targetNamespace = "http://www.renvovel.com/", wsdlLocation = "file:/G:/store/renvovel-doc/CreateInteraction/InteractionWSDL.AsmX")
public class InteractionX0020WebX0020Service
    extends Service
{

    private final static URL INTERACTIONX0020WEBX0020SERVICE_WSDL_LOCATION;
    private final static WebServiceException INTERACTIONX0020WEBX0020SERVICE_EXCEPTION;
    private final static QName INTERACTIONX0020WEBX0020SERVICE_QNAME = new QName("http://www.renvovel.com/", "Interaction_x0020_Web_x0020_Service");

    static {
        // Exactly one of url and e ends up non-null, and both static finals must be assigned once
        // in this block.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("file:/G:/store/renvovel-doc/CreateInteraction/InteractionWSDL.AsmX");
        } catch (MalformedURLException ex) {
            // Wrapping instead of throwing keeps the class loadable, and the failure surfaces only
            // when a constructor needs the default location.
            e = new WebServiceException(ex);
        }
        INTERACTIONX0020WEBX0020SERVICE_WSDL_LOCATION = url;
        INTERACTIONX0020WEBX0020SERVICE_EXCEPTION = e;
    }

    public InteractionX0020WebX0020Service() {
        super(__getWsdlLocation(), INTERACTIONX0020WEBX0020SERVICE_QNAME);
    }

    public InteractionX0020WebX0020Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), INTERACTIONX0020WEBX0020SERVICE_QNAME, features);
    }

    /**
     * Callers holding their own WSDL copy use this to bypass the built-in location and any stored
     * parse failure.
     */
    public InteractionX0020WebX0020Service(URL wsdlLocation) {
        super(wsdlLocation, INTERACTIONX0020WEBX0020SERVICE_QNAME);
    }

    public InteractionX0020WebX0020Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, INTERACTIONX0020WEBX0020SERVICE_QNAME, features);
    }

    public InteractionX0020WebX0020Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public InteractionX0020WebX0020Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns InteractionX0020WebX0020ServiceSoap
     */
    @WebEndpoint(name = "Interaction_x0020_Web_x0020_ServiceSoap")
    public InteractionX0020WebX0020ServiceSoap getInteractionX0020WebX0020ServiceSoap() {
        // The QName names the port inside the WSDL and must match it, since getPort looks the port
        // up by this name.
        return super.getPort(new QName("http://www.renvovel.com/", "Interaction_x0020_Web_x0020_ServiceSoap"), InteractionX0020WebX0020ServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns InteractionX0020WebX0020ServiceSoap
     */
    @WebEndpoint(name = "Interaction_x0020_Web_x0020_ServiceSoap")
    public InteractionX0020WebX0020ServiceSoap getInteractionX0020WebX0020ServiceSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.renvovel.com/", "Interaction_x0020_Web_x0020_ServiceSoap"), InteractionX0020WebX0020ServiceSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        // The same stored instance is thrown on every call, so each default-location construction
        // fails the same way.
        if (INTERACTIONX0020WEBX0020SERVICE_EXCEPTION!= null) {
            throw INTERACTIONX0020WEBX0020SERVICE_EXCEPTION;
        }
        return INTERACTIONX0020WEBX0020SERVICE_WSDL_LOCATION;
    }

}
