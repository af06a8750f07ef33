/*
 * Declares blocking execution of classic HTTP requests. The overloads differ by whether they take
 * an explicit HttpHost target, an HttpContext and an HttpClientResponseHandler. Variants taking a
 * handler return that handler's result type T instead of a response.
 */
package http.client.callbacks;

import java.io.IOException;

import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.io.HttpClientResponseHandler;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.http.HttpResponse;

public interface SyncHttpClient {

	HttpResponse execute(ClassicHttpRequest request) throws IOException;

	HttpResponse execute(HttpHost target, ClassicHttpRequest request, HttpContext context) throws IOException ;

	<T> T executeWithHandler(ClassicHttpRequest request, HttpClientResponseHandler<? extends T> responseHandler) throws IOException;

	/**
	 * Only method typed to return ClassicHttpResponse rather than HttpResponse; it takes a target
	 * but no context or handler.
	 */
	ClassicHttpResponse executeStreaming(HttpHost target, ClassicHttpRequest request) throws IOException;

	HttpResponse execute(ClassicHttpRequest request, HttpContext context) throws IOException;

	<T> T executeWithContext(ClassicHttpRequest request, HttpContext context, HttpClientResponseHandler<? extends T> responseHandler) throws IOException;

	<T> T executeWithHostAndContext(HttpHost target, ClassicHttpRequest request, HttpContext context, HttpClientResponseHandler<? extends T> responseHandler)
			throws IOException ;

	<T> T executeWithHost(HttpHost target, ClassicHttpRequest request,	HttpClientResponseHandler<? extends T> responseHandler)
			throws IOException;
}
