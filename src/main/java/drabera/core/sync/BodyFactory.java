package drabera.core.sync;

import com.aliyun.core.io.NonCloseableInputStream;
import com.aliyun.core.utils.BinaryUtils;
import com.aliyun.core.utils.FunctionalUtils;
import com.aliyun.core.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import darabonba.core.internal.sync.FileContentStreamProvider;

/**
 * {@link Body}基础实现类{@link DefaultBody}的工厂方法。
 *
 * <p>
 * 主要提供不同方式创建Body对象的方法。
 * </p>
 */
public final class BodyFactory {
    // 内存字节数据

    /**
     * 返回一个空的Body实例：内部byte长度为0;
     * @return 空的Body
     * @see #BodyFactory#fromBytes(byte[])
     */
    public static Body emptyBody() {
        // A zero-length array gives a body whose content length is 0, not an absent length.
        return fromBytes(new byte[0]);
    }

    /**
     * 使用BinaryUtils.copyAllBytesFrom拷贝buffer的数据来初始化Body实例
     * @param buffer 提供数据的ByteBuffer
     * @return 包含buffer数据拷贝的Body实例
     * @see #BodyFactory#fromBytes(byte[])
     */
    public static Body fromByteBuffer(ByteBuffer buffer) {
        // The length comes from the returned array, not from the buffer's capacity.
        return fromBytes(BinaryUtils.copyAllBytesFrom(buffer));
    }

    // 用户传入byte数组，拷贝后创建Body对象

    /**
     * 使用bytes数据内容拷贝到body实例内部，方便保护内部数据不被外部篡改
     * @param bytes byte数据，例如用户传入的String.getBytes()
     * @return 一个包含bytes数据内容拷贝的Body
     * @see #BodyFactory#fromBytesWithType(byte[], String)
     */
    public static Body copyBytes(byte[] bytes) {
        // Copies so that later writes to the caller's array do not change this body. A null array
        // throws NullPointerException at bytes.length.
        return fromBytes(Arrays.copyOf(bytes, bytes.length));
    }

    /**
     * 使用bytes数据内容拷贝到body实例内部，方便保护内部数据不被外部篡改
     *
     * @param bytes byte数据，例如用户传入的String.getBytes()
     * @param contentType 设置内容类型
     * @return 一个包含bytes数据内容拷贝的Body
     * @see #BodyFactory#fromBytesWithType(byte[], String)
     */
    public static Body copyBytesWithType(byte[] bytes, String contentType) {
        return fromBytesWithType(Arrays.copyOf(bytes, bytes.length), contentType);
    }

    // 为避免过多重载，设置以下方法封装byte创建Body实例

    /**
     * 由已有bytes数据创建Body对象，设置content-Type为null
     * @param bytes 已有byte数据
     * @return 一个实例body对象，内部使用bytes的数据（不做拷贝）
     * ContentLength 为bytes对象的长度（即bytes.length）
     * @see #BodyFactory#fromBytesWithType(byte[], String)
     */
    public static Body fromBytes(byte[] bytes) {
        // Shares the caller's array: changes made to it after this call show up in every stream
        // the body opens.
        return fromBytesWithType(bytes, null);
    }

    /**
     * 由已有bytes数据创建Body对象，设置content类型
     * <p>当Body需要设置contentType时，通常使用这个方法
     * @param bytes 已有byte数据
     * @param contentType 指定create Body的content-Type类型
     * @return 一个实例body对象，内部使用bytes的数据数据
     * @see #BodyFactory#create(StreamSupplier, Long, String)
     */
    public static Body fromBytesWithType(byte[] bytes, String contentType) {
        // Each call of the supplier makes a new ByteArrayInputStream, so the body can be read any
        // number of times from the start. The length is fixed now, e.g. 5 bytes give contentLength
        // 5.
        return create(() -> newByteStream(bytes), (long) bytes.length, contentType);
    }

    /**
     *根据给定的StreamSupplier, contentLength，contenType创建一个Body对象，它是{@link DefaultBody}实例
     *
     * @param streamSupplier 数据流接口，用于读取数据
     * @param contentLength 内部内容长度设定值
     * @param contentType Body实例的内容类型
     * @return 一个实例body对象：contentType设置为contentType，流数据由{@link StreamSupplier}提供
     * @see Body
     */
    public static Body create(StreamSupplier streamSupplier, Long contentLength, String contentType) {
        // contentLength and contentType may be null; DefaultBody then reports them as empty
        // Optionals.
        return new DefaultBody(contentLength, contentType, streamSupplier);
    }

    //FILE Body with no explicit MIME type.

    /**
     * 用指定文件内容读取文件创建Body,设置contentType为null
     * @param file 读取的文件
     * @return a body from a file, content
     * @see #BodyFactory#fromPathWithType(Path, String)
     */
    public static Body fromFile(File file) {
        return fromPathWithType(file.toPath(), null);
    }

    /**
     * 用指定文件path路径读取文件创建Body,设置contentType为null
     * @param path 待读取的文件路径
     * @return a body from a file, content
     * @see #BodyFactory#fromPathWithType(Path, String)
     */
    public static Body fromPath(Path path) {
        return fromPathWithType(path, null);
    }

    /**
     * <p>
     * 用指定的path路径读取文件创建Body, 并指定contentType；通常作为其他方法的快捷方法
     * </p>
     * @param path 待读取的文件路径
     * @param contentType 待创建的Body实例的contentType类型
     * @return a body from a file, its length being the file size
     * @see #BodyFactory#create(StreamSupplier, Long, String)
     */
    public static Body fromPathWithType(Path path, String contentType) {
        // The file size is read once, when the body is built, so a later change to the file does
        // not update the reported length.
        return create(new FileContentStreamProvider(path)::newStream, FunctionalUtils.invokeSafely(() -> fileSize(path)), contentType);
    }

    /**
     * Stream的快捷方法，等效于：fromStreamWithLengthAndType(stream, null, null)。
     * @param stream 要读取数据的InputStream
     * @return 一个基于指定InputStream的Body实例
     * @see Body
     */
    public static Body fromStream(InputStream stream) {
        return fromStreamWithLengthAndType(stream, null, null);
    }

    /**
     * Stream的快捷方法，等效于：fromStreamWithLengthAndType(stream, contentLength, null)。
     * @param stream 要读取数据的InputStream
     * @param contentLength 此 Body实例的内容长度
     * @return 一个基于指定InputStream的Body实例
     * @see Body
     */
    public static Body fromStreamWithLength(InputStream stream, Long contentLength) {
        return fromStreamWithLengthAndType(stream, contentLength, null);
    }

    /**
     * 将输入流包装并创建Body
     * @param stream 要读取数据的InputStream
     * @param contentLength 此 Body实例的内容长度
     * @param contentType Body的媒体类型
     * @return a Body of the given stream to read, including content size and type
     */
    public static Body fromStreamWithLengthAndType(InputStream stream, Long contentLength, String contentType) {
        // 如果当前读取的流可以支持mark，设置一个最大读取数限制
        IOUtils.markStreamWithMaxReadLimit(stream);
        // 非可关闭输入流，用一个非可关闭输入流封装指定stream流
        InputStream nonCloseable = new NonCloseableInputStream(stream);
        // Every open hands out the same wrapped stream. Only a stream that supports mark goes back
        // to the mark set above. Otherwise a second open goes on from where the last read stopped.
        // The mark must be set before any read, or reset returns to a later position.
        return create(() -> resetStream(nonCloseable), contentLength, contentType);
    }

    /**
     * 创建一个Body实例：其数据从ByteBuffer对象buffer的position到结尾。
     *
     * @param buffer 要读取数据的ByteBuffer
     * @return Body of the rest of the bytes of a ByteBuffer
     * @see #BodyFactory#fromBytes(byte[])
     */
    public static Body fromRemainingBytes(ByteBuffer buffer) {
        // Only the bytes from position to limit are used, e.g. position 2 and limit 10 give an
        // 8-byte body.
        return fromBytes(BinaryUtils.copyRemainingBytesFrom(buffer));
    }

    /**
     * 基于String数据创建一个UTF-8格式的Body实例
     * @param string 主要用于转换数据的String数据
     * @return a Body of the given string encoded as UTF-8, with no content-Type
     * @see #BodyFactory#fromStringWithCharsetAndType(String, Charset, String)
     */
    public static Body fromString(String string) {
        return fromStringWithCharsetAndType(string, StandardCharsets.UTF_8, null);
    }

    /**
     * 基于String数据创建一个根据指定编码格式的Body实例
     * @param string 主要用于转换数据的String数据
     * @param charset 用于编码的字符集格式
     * @return a Body of the given string encoded with the charset, with no content-Type
     */
    public static Body fromStringWithCharset(String string, Charset charset) {
         return fromStringWithCharsetAndType(string, charset, null);
    }

    /**
     * 基于String数据创建一个根据指定编码格式的Body实例，并且Body的内容类型为contentType
     * @param string 主要用于转换数据的String数据
     * @param charset 用于编码的字符集格式
     * @param contentType 内容类型
     * @return a Body of the given string, encoded with charset and with the content-Type
     */
    public static Body fromStringWithCharsetAndType(String string, Charset charset,String contentType) {
        // The length counts encoded bytes, not characters: "é" in UTF-8 gives length 2.
        return fromBytesWithType(string.getBytes(charset), contentType);
    }

    // 下面是Body转换的基础工具方法
    public static InputStream newByteStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    public static Long fileSize(Path path) throws Exception {
        // Throws IOException when the size cannot be read, for example when the file does not
        // exist.
        return Files.size(path);
    }

    /**
     * 如果流可以支持标记，则重置流；
     * InputStream的标记最大允许读取数限制{@link IOUtils#markStreamWithMaxReadLimit(InputStream)}
     *
     * @param stream 被包装的输入流
     * @return 重置后的同一个InputStream
     */
    public static InputStream resetStream(InputStream stream) {
        // A stream without mark support is returned as is, so its next read goes on from its
        // current position.
        if (stream.markSupported()) {
            // reset can fail when more bytes than the mark's read limit were read after the mark
            // was set.
            FunctionalUtils.invokeSafely(stream::reset);
        }
        return stream;
    }

}
