/*
 * Holds a fixed content length, an optional content type and a StreamSupplier. Each openStream
 * call goes to the supplier, and a null length or type comes back as an empty Optional.
 */
package drabera.core.sync;

import java.io.InputStream;
import java.util.Optional;

/**
 * Body的默认实现"DefaultBody"。
 *
 * 创建实例时，指定特定的Length和ContentType，通过调用StreamSupplier来创建负责读取数据的Stream。
 */
final class DefaultBody implements Body {

    /**
     * 内容长度
     */
    final Long contentLength;

    /**
     * 内容类型
     */
    final String contentType;

    /**
     * 数据流接口，用于读取数据
     */
    final StreamSupplier streamSupplier;

    DefaultBody(Long contentLength, String contentType, StreamSupplier streamSupplier) {
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.streamSupplier = streamSupplier;
    }

    // 内容类型
    @Override
    public Optional<String> contentType() {
        return contentType != null ? Optional.of(contentType): Optional.empty();
    }

    @Override
    public InputStream openStream() {
        // Whether each call gives a new stream depends on the supplier: BodyFactory's byte-array
        // supplier builds a new ByteArrayInputStream every time.
        return streamSupplier.openStream();
    }

    // 内容长度
    @Override
    public Optional<Long> contentLength() {
        return contentLength != null ? Optional.of(contentLength): Optional.empty();
    }
}
