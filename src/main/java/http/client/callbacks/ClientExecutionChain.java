package http.client.callbacks;

import java.io.IOException;

import org.apache.hc.client5.http.f_2;
import org.apache.hc.client5.http.protocol.a_2;
import org.apache.hc.core5.concurrent.d_2;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.b_2;
import org.apache.hc.core5.http.c_2;
import org.apache.hc.core5.util.h_2;

@org.apache.hc.core5.annotation.c_2
public interface ClientExecutionChain {

	void init(a_2 clientContext) throws IOException;

	boolean isActive();

	void setTimeout(Object attachment, h_2 timeout);

	boolean isDone();

	void cancel();

	void release();

	void reset();

	void sendRequest(String requestId, f_2 request,
			Object requestState, a_2 clientContext)
			throws IOException;

	boolean isReusable();

	/**
	 * Unlike sendRequest, returns the response and may also throw HttpException.
	 */
	c_2 proceed(
			String requestId, b_2 request,
			a_2 clientContext)
			throws IOException, HttpException;

	void awaitCompletion() throws IOException;

	/**
	 * Use the returned chain, which may not be this one.
	 */
	ClientExecutionChain withCancellable(d_2 cancellable);

	boolean isCancelled();

	void finish(a_2 clientContext)
			throws IOException;
}
