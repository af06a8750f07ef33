/*
 * Plain Lombok @Data bean for one live entry; liveDate is kept as a String.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitLiveVo {
    private int liveId;
    private String liveImage;
    private String liveLink;
    private String liveDate;
}
