// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: written from the app's calls only. No
// push server is reached; a message handed to GTIntentService in an Intent is delivered as a pushed one.
package com.igexin.sdk.message;

/** A pass-through message: the app's own payload. */
public class GTTransmitMessage {
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
