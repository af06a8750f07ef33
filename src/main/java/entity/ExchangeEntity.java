package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * An exchange of the code table (table TEXCHANGE).
 */
@Entity(nameInDb = "TEXCHANGE")
public class ExchangeEntity {

    @Id(autoincrement = true)
    private Long id;
    @Index(unique = true)
    private String exchangeNo;
    private String exchangeName;

    public ExchangeEntity(Long id, String exchangeNo, String exchangeName) {
        this.id = id;
        this.exchangeNo = exchangeNo;
        this.exchangeName = exchangeName;
    }

    public ExchangeEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExchangeNo() {
        return this.exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public String getExchangeName() {
        return this.exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }


}
