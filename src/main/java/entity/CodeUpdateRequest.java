package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One update of a code table: which table, in which language, when, and whether it finished (table TUPDATE_MANAGER).
 */
@Entity(nameInDb = "TUPDATE_MANAGER")
public class CodeUpdateRequest {

    @Id(autoincrement = true)
    private Long id;
    private String tableName;
    private int languageType;
    private java.util.Date updateTime;
    private boolean updateFinished;

    public CodeUpdateRequest(Long id, String tableName, int languageType, java.util.Date updateTime, boolean updateFinished) {
        this.id = id;
        this.tableName = tableName;
        this.languageType = languageType;
        this.updateTime = updateTime;
        this.updateFinished = updateFinished;
    }

    public CodeUpdateRequest() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getLanguageType() {
        return this.languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public java.util.Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getUpdateFinished() {
        return this.updateFinished;
    }

    public void setUpdateFinished(boolean updateFinished) {
        this.updateFinished = updateFinished;
    }

    public boolean isUpdateFinished() {
        return this.updateFinished;
    }

}
