/*
 * One step of HttpClient 5's classic execution chain. It receives the request, its ExecChain.Scope
 * and the next ExecChain, and returns a response. The @Contract annotation declares
 * implementations stateless.
 */
package http.client.callbacks;

import java.io.IOException;

import org.apache.hc.client5.http.classic.ExecChain;
import org.apache.hc.core5.annotation.Contract;
import org.apache.hc.core5.annotation.ThreadingBehavior;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ClassicHttpResponse;

@Contract(threading = ThreadingBehavior.STATELESS)
public interface RequestExecutionHandler
{
	public ClassicHttpResponse execute(
    final ClassicHttpRequest request, 
    final ExecChain.Scope scope, 
    final ExecChain target)
    throws IOException, HttpException;
}
