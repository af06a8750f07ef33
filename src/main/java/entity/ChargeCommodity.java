package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A commodity of the charge table (table TCHARGE_COMMODITY).
 */
@Entity(nameInDb = "TCHARGE_COMMODITY")
public class ChargeCommodity {

    @Id(autoincrement = true)
    private Long id;
    private String commodityId;

    public ChargeCommodity(Long id, String commodityId) {
        this.id = id;
        this.commodityId = commodityId;
    }

    public ChargeCommodity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommodityId() {
        return this.commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }


}
