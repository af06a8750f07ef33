/*
 * Message box summary holding an image, a name, an unread count and its list of community
 * messages.
 */
package com.talladex.common.community.model.message;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFmessageBoxResponse {

    private String img;
    private ArrayList<TFCommunityMessage> msgs;
    private String name;
    private int unread;
}
