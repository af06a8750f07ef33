/*
 * Receives total and written sizes in whole kilobytes, plus a completion flag.
 */
package com.talladex.base.http.progress;

public interface ProgressListener {
    void onProgress(int totalKb, int writtenKb, boolean done);
}
