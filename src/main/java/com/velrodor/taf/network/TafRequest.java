package com.velrodor.taf.network;

import android.content.Context;

/**
 * A call of a servant's function through TafNetwork (see NetworkRequest).
 */
public class TafRequest<T> extends NetworkRequest<T> {
    public TafRequest(Context context, String servantName, String funcName) {
        super(context, servantName, funcName);
    }
}
