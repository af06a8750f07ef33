package model;

/**
 * One row of the market SDK's code table: a stock's market (setcode) and code, one of its
 * names (usedNameId 0 the current one, 1.. former names, 10000 the extended name) with its
 * normalized forms and pinyin, and its category, lot size (unit), price precision and status.
 */
public class CodeEntity {
    public int setcode;
    public String code;
    public String normalizedCode;
    public String name;
    public String normalizedName;
    public String pinyin;
    public int category;
    public int origCategory;
    public int type;
    public int unit;
    public int precise;
    public int flag;
    public int status;
    public int usedNameId;

    public CodeEntity copy() {
        CodeEntity copy = new CodeEntity();
        copy.setcode = setcode;
        copy.code = code;
        copy.normalizedCode = normalizedCode;
        copy.name = name;
        copy.normalizedName = normalizedName;
        copy.pinyin = pinyin;
        copy.category = category;
        copy.origCategory = origCategory;
        copy.type = type;
        copy.unit = unit;
        copy.precise = precise;
        copy.flag = flag;
        copy.status = status;
        copy.usedNameId = usedNameId;
        return copy;
    }
}
