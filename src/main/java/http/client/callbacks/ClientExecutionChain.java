/*
 * Declares the operations for running one classic HTTP exchange. These are init with an
 * HttpClientContext, sendRequest over an HttpRoute, proceed to obtain a ClassicHttpResponse, and
 * awaitCompletion and finish. Alongside them sit cancel, release and reset, plus queries for
 * activity, completion, cancellation and reuse. HttpCore's @Internal annotation marks it for
 * internal use.
 */
package http.client.callbacks;

import java.io.IOException;

import org.apache.hc.client5.http.HttpRoute;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.core5.annotation.Internal;
import org.apache.hc.core5.concurrent.CancellableDependency;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.util.TimeValue;

@Internal
public interface ClientExecutionChain {

	void init(HttpClientContext clientContext) throws IOException;

	boolean isActive();

	void setTimeout(Object attachment, TimeValue timeout);

	boolean isDone();

	void cancel();

	void release();

	void reset();

	void sendRequest(String requestId, HttpRoute route,
			Object requestState, HttpClientContext clientContext)
			throws IOException;

	boolean isReusable();

	ClassicHttpResponse proceed(
			String requestId, ClassicHttpRequest request,
			HttpClientContext clientContext)
			throws IOException, HttpException;

	void awaitCompletion() throws IOException;

	/**
	 * Returns a ClientExecutionChain tied to the given CancellableDependency; whether that is the
	 * same instance depends on the implementation.
	 */
	ClientExecutionChain withCancellable(CancellableDependency cancellable);

	boolean isCancelled();

	void finish(HttpClientContext clientContext)
			throws IOException;
}
