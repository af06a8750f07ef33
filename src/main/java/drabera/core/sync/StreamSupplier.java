/*
 * Callback that DefaultBody calls to obtain the stream holding a body's data.
 */
package drabera.core.sync;

import java.io.InputStream;

// 提供Body读取数据所用的输入流
public interface StreamSupplier {
    InputStream openStream();
}
