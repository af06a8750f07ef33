/*
 * Mutable group record holding an id, name, int enable flag and list of integer logos.
 */
package com.talladex.base.config.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;

@Data
@EqualsAndHashCode
public class TFGroupData {
    private int id;
    private String name;

    private int enable;
    private ArrayList<Integer> logos;
}
