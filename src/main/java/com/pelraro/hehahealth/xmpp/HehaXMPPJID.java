/*
 * Parses a JID string into node, domain and resource with one anchored regular expression; quote
 * and angle-bracket characters are rejected in every part, and @ and / in node and domain. A null
 * string, or one that does not match, leaves every part null.
 */
package com.pelraro.hehahealth.xmpp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HehaXMPPJID {
    private final static Pattern pattern = Pattern.compile("^(?:([^@/<>'\"]+)@)?([^@/<>'\"]+)(?:/([^<>'\"]*))?$"); // node@domain/resource, node and resource optional


    private String fullJid;
    private String node;
    private String domain;
    private String resource;


    public HehaXMPPJID(String jid) {
        if (jid != null) {
            Matcher m = pattern.matcher(jid);

            while (m.find()) {
                m.group(0);
                node = m.group(1);
                domain = m.group(2);
                resource = m.group(3);

            }
        }
    }

    public String getBareJid() {
        // Needs both node and domain, so a domain-only JID such as example.org gives null.
        return (node != null && domain != null) ? node + "@" + domain : null;
    }

    public String getNode() {
        return node;
    }

    public String getResource() {
        return resource;
    }
}
