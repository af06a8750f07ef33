package com.talladex.base.config.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One entry of the server config's modelConfig list; its type code is one of
 * TFConfigDataWidgetType's. Nothing reads an entry's fields yet.
 */
@Data
@EqualsAndHashCode
public class TFConfigDataWidget {
    private String type;
}
