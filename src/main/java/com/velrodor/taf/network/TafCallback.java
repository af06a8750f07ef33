package com.velrodor.taf.network;

/**
 * Told, on a worker thread of the TafNetwork, how a request sent with send() ended.
 */
public interface TafCallback<T> {
    void onResult(TafRequest<T> request, NetworkResponse<T> response);
}
