/*
 * Callbacks receiving the HttpRoute when a request starts and ends.
 */
package http.client.callbacks;

public interface RequestListener
{
  public void onRequestStart(org.apache.hc.client5.http.HttpRoute route);

  public void onRequestEnd(org.apache.hc.client5.http.HttpRoute route);
}
