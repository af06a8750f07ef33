/*
 * Callback contract for a load's success, with its cache origin, and for its failure.
 */
package com.talladex.base.util.image;

/**
 * 图片请求的回调接口。
 * <p>
 */

public interface ImageListener<R> {

    boolean onSuccess(R resource, boolean isFromMemoryCache);

    boolean onError(String e, boolean isFirstResource);

}
