package imaging;

import com.facebook.imagepipeline.listener.RequestLoggingListener;

/**
 * The app's image request listener: logs each request of the image pipeline (Fresco's
 * RequestLoggingListener).
 */
public class DefaultImageRequestListener extends RequestLoggingListener implements ImageRequestListener {
}
