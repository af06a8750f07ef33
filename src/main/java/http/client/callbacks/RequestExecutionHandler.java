package http.client.callbacks;

import java.io.IOException;

import org.apache.hc.core5.annotation.Contract;
import org.apache.hc.core5.annotation.ThreadingBehavior;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.b_2;
import org.apache.hc.core5.http.c_2;

/**
 * Declared stateless, so one instance may serve concurrent calls; keep no per-call fields.
 */
@Contract(threading = ThreadingBehavior.STATELESS)
public interface RequestExecutionHandler
{
	/**
	 * Handles the request within the scope and may delegate onward to target.
	 */
	public c_2 execute(
    final b_2 request, 
    final ExecutionChain.Scope scope, 
    final ExecutionChain target)
    throws IOException, HttpException;
}
