/*
 * Supplies an HttpClient SSL socket factory whose TLS connections accept a server if either the
 * platform's default trust store or a supplied key store trusts its certificate chain. The
 * constructor sets up its own TLS context with one composite trust manager, and both createSocket
 * overrides take sockets from that context. The nested trust manager collects the X509 trust
 * managers of the default factory first, then those of each extra store, and tries them in that
 * order for server checks.
 */
package com.pririnex.dancewithmadhuri.client;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DWMAdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {
	   
	   /**
	    * Created with the instance; getInstance can throw NoSuchAlgorithmException, which the
	    * constructor declares.
	    */
	   protected SSLContext sslContext = SSLContext.getInstance("TLS");

	   public DWMAdditionalKeyStoresSSLSocketFactory(KeyStore keyStore) 
	   throws NoSuchAlgorithmException, KeyManagementException, 
	       KeyStoreException, UnrecoverableKeyException 
	   {
	       // The parent gets no key or trust material; the createSocket overrides below draw their
	       // sockets from sslContext instead.
	       super(null, null, null, null, null, null);
	       // Only the trust side is supplied; the key managers and random source are left null for
	       // the provider's defaults.
	       sslContext.init(null, new TrustManager[]{new AdditionalKeyStoresTrustManager(keyStore)}, null);
	   }

	   @Override
	   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) 
	   throws IOException {
	       // Layers TLS over an already-connected socket; autoClose decides whether closing the
	       // TLS socket also closes the underlying one.
	       return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	   }

	   @Override
	   public Socket createSocket() throws IOException {
	       return sslContext.getSocketFactory().createSocket();
	   }

	   public static class AdditionalKeyStoresTrustManager implements X509TrustManager {

	       protected ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<X509TrustManager>();

	       protected AdditionalKeyStoresTrustManager(KeyStore... additionalkeyStores) 
	       {
	           final ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

	           try
	           {
	               // The default Trustmanager with default keystore 
	               final TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	               // A null key store makes the factory load the platform's default trusted
	               // certificates.
	               original.init((KeyStore) null);
	               factories.add(original);

	              for( KeyStore keyStore : additionalkeyStores ) {
	                final TrustManagerFactory additionalCerts = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	                   additionalCerts.init(keyStore);
	                   factories.add(additionalCerts);
	               }

	           }
	           catch (Exception e) 
	           {
	               // Any failing store aborts construction, and the checked exception is rethrown
	               // unchecked so the constructor declares none.
	               throw new RuntimeException(e);
	           }



	           /*
	            * Iterate over the returned trustmanagers, and hold on
	            * to any that are X509TrustManagers
	            */
	           for (TrustManagerFactory tmf : factories)
	               for( TrustManager tm : tmf.getTrustManagers() )
	                   if (tm instanceof X509TrustManager)
	                       x509TrustManagers.add( (X509TrustManager)tm );



	           // Ensures the list is non-empty, so get(0) in checkClientTrusted and the loop in
	           // checkServerTrusted have an entry to use.
	           if( x509TrustManagers.size()==0 ) 
	               throw new RuntimeException("Couldn't find any X509TrustManagers");

	        }

	       /**
	        * Client chains are checked only by the first collected manager, which comes from the
	        * default store whenever that factory yields one.
	        */
	       public  void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	           final X509TrustManager tm = x509TrustManagers.get(0);
	           tm.checkClientTrusted(chain, authType);
	       }

	       /**
	        * Example: a self-signed chain rejected by the default manager but present in the extra
	        * store returns on the second try; if every manager rejects it, the last manager's
	        * exception is thrown.
	        */
	       public  void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	           CertificateException lastException = null;
	           // Accept the chain as soon as one of the trust managers trusts it
	           for (X509TrustManager tm : x509TrustManagers ) 
	           {
	                try
	                {
	                   tm.checkServerTrusted(chain, authType);
	                   return;
	                }
	                catch (CertificateException certificateException)
	                {
	    				lastException = certificateException;
	                }
	           }
	           throw lastException;
	        }

	       public X509Certificate[] getAcceptedIssuers() 
	       {
	           final ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();
	           for (X509TrustManager tm : x509TrustManagers)
	               list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
	           return list.toArray(new X509Certificate[list.size()]);
	       }
	   }
}
