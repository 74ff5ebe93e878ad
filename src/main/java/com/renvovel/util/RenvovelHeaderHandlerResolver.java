/*
 * Gives JAX-WS a handler chain holding a single RenvovelSoapHeaderHandler built from the stored
 * outbound header, so each port using this resolver gets that header handler.
 */
package com.renvovel.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

public class RenvovelHeaderHandlerResolver implements HandlerResolver{
    
    public RenvovelSoapHeader outboundHeader;
    
    public RenvovelHeaderHandlerResolver(RenvovelSoapHeader outboundHeader) {
        this.outboundHeader = outboundHeader;
    }

    @Override
    public List<Handler> getHandlerChain(PortInfo portInfo) {
        List<Handler> handlerChain = new ArrayList<>();
        
        // A new handler is built on each call from whatever outboundHeader holds at that moment.
        RenvovelSoapHeaderHandler hh = new RenvovelSoapHeaderHandler(outboundHeader);
        handlerChain.add(hh);
        
        return handlerChain;
    }
   
}
