/*
 * Lombok data holder combining a push tag, an int array, logo entries and group entries.
 */
package com.talladex.base.config.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFLogoConfig {
    private int push_tag;
    private int[] default_logos;
    private ArrayList<TFLogoData> logos;
    private ArrayList<TFGroupData> groups;
}
