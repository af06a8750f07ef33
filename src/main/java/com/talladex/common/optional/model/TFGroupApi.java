/*
 * Serializable holder for one customer's watchlist group: ids, position, name and client details.
 */
package com.talladex.common.optional.model;

import java.io.Serializable;

public class TFGroupApi implements Serializable {

    public int custId,groupId,position;
    public String clientVersion,machineCode,groupName;

}
