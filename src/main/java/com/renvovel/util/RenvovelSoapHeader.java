/*
 * Bundles the values for an outbound SOAP header: credentials, action, target address and an
 * expiry in minutes.
 */
package com.renvovel.util;

public class RenvovelSoapHeader {
    public static class Security {
        public String username;
        public String password;
    }
    
    public final Security security;
    public String action, to;
    /**
     * Stays 10 unless a caller changes it, since the constructor never sets it.
     */
    public int expiryMinutes = 10;
    public RenvovelSoapHeader(String user, String pass, String action, String to){
        security = new Security();
        security.username = user;
        security.password = pass;
        this.action = action;
        this.to = to;
        
    }
}
