/*
 * Decides whether a given response or thrown exception warrants a retry.
 */
package http.client.callbacks;

import org.apache.hc.core5.http.HttpResponse;

public interface RetryPolicy
{
  public boolean isRetriableResponse(HttpResponse response);
  
  public boolean isRetriableException(Throwable ex);
}
