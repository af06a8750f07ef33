/*
 * Marker type with no members, implemented by the response wrappers here.
 */
package com.talladex.base.http.response;

public interface HttpResponse<T> {
}
