package dz.app.quote;

import java.lang.reflect.Field;

/**
 * Base of the data beans. Their public fields carry the JSON keys of the protocol, and
 * DZUtils fills them by reflection.
 */
public class DZBaseBean {

    /**
     * The fields that DZUtils fills: every public field, inherited ones included.
     */
    public Field[] getBeanFields() {
        return getClass().getFields();
    }

    /**
     * When true, a JSON null leaves the field as it was.
     */
    public boolean skipNullValue() {
        return false;
    }

    public boolean hasData() {
        return true;
    }
}
