package functions;

import io.reactivex.functions.Consumer;

/**
 * The name the watch-list database gives RxJava's {@link Consumer}.
 */
public interface ValueConsumer<T> extends Consumer<T> {
}
