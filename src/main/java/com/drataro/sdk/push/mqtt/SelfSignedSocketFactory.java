package com.drataro.sdk.push.mqtt;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * An SSL socket factory that trusts the broker's own certificates: the PEM text getSignKey.m
 * gives (ssl_sign_key), put in a key store opened with its password (ssl_sign_pass).
 */
public class SelfSignedSocketFactory {

	public static SocketFactory getSSLSocketFactory(InputStream keyStore, String password) throws Exception {
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		// A null stream creates an empty key store, which only the certificates below fill.
		trusted.load(null, password.toCharArray());
		int n = 0;
		for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(keyStore)) {
			// Aliases broker0, broker1 and so on keep each certificate of a chain in the PEM text
			// as its own entry.
			trusted.setCertificateEntry("broker" + n++, cert);
		}
		// An empty store would trust no server, so it is refused here.
		if (n == 0) {
			throw new IllegalArgumentException("no certificate in the sign key");
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		return context.getSocketFactory();
	}
}
