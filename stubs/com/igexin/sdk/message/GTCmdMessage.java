// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: written from the app's calls only. No
// push server is reached; a message handed to GTIntentService in an Intent is delivered as a pushed one.
package com.igexin.sdk.message;

/** The result of a command sent to the push server. */
public class GTCmdMessage {
}
