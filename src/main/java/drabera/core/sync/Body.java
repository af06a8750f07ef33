package drabera.core.sync;

import darabonba.core.TeaRequestBody;

import java.io.InputStream;

/**
 * 用于将body转换为byte序列化数据的基础接口
 *
 */
public interface Body extends TeaRequestBody {
    /**
     * 使用InputStream流来读取数据，此流可以基于内存操作也可以是文件
     *
     * @return 数据流，用于读取数据
     */
    InputStream openStream();
}
