package http.client.callbacks;

import org.apache.hc.core5.http.w_2;

/**
 * Decides whether to retry, judged by a response or a thrown exception.
 */
public interface RetryPolicy
{
  public boolean isRetriableResponse(w_2 response);
  
  public boolean isRetriableException(Throwable ex);
}
