package imaging;

import com.facebook.imagepipeline.listener.RequestListener;

/**
 * A listener of Fresco's image requests, handed to the image pipeline at start.
 */
public interface ImageRequestListener extends RequestListener {
}
