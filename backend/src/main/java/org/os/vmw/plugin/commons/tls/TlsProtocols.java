package org.os.vmw.plugin.commons.tls;

public class TlsProtocols {
    private static final String [] DEFAULT_TLS_PROTOCOLS = new String [] {"TLSv1", "TLSv1.1", "TLSv1.2"};
    private static final String [] SECURE_TLS_PROTOCOLS = new String [] {"TLSv1.1", "TLSv1.2"};

    /**
     * TLS v1, v1.1 and v1.2
     *
     * @return String [] supported protocols
     */
    public static String[] getProtocolsForVcClient() {
        return DEFAULT_TLS_PROTOCOLS;
    }

    /**
     * TLS v1.1 and v1.2
     *
     * @return String [] supported protocols
     */
    public static String[] getProtocolsForBackendClient() {
        return SECURE_TLS_PROTOCOLS;
    }
}
