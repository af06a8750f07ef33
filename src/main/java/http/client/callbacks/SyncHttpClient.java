package http.client.callbacks;

import java.io.IOException;

import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.b_2;
import org.apache.hc.core5.http.c_2;
import org.apache.hc.core5.http.io.e_2;
import org.apache.hc.core5.http.protocol.d_2;
import org.apache.hc.core5.http.w_2;

/**
 * Blocking client; the handler variants return the handler's result instead of the response.
 */
public interface SyncHttpClient {

	/**
	 * Overloads differ by explicit target host, per-call context and response handler.
	 */
	w_2 execute(b_2 request) throws IOException;

	w_2 execute(HttpHost target, b_2 request, d_2 context) throws IOException ;

	<T> T executeWithHandler(b_2 request, e_2<? extends T> responseHandler) throws IOException;

	c_2 executeStreaming(HttpHost target, b_2 request) throws IOException;

	w_2 execute(b_2 request, d_2 context) throws IOException;

	<T> T executeWithContext(b_2 request, d_2 context, e_2<? extends T> responseHandler) throws IOException;

	<T> T executeWithHostAndContext(HttpHost target, b_2 request, d_2 context, e_2<? extends T> responseHandler)
			throws IOException ;

	<T> T executeWithHost(HttpHost target, b_2 request,	e_2<? extends T> responseHandler)
			throws IOException;
}
