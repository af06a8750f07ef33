package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A currency of the code table (table TCURRENCY).
 */
@Entity(nameInDb = "TCURRENCY")
public class CurrencyEntity {

    @Id(autoincrement = true)
    private Long id;
    @Index(unique = true)
    private String currencyNo;
    private double exchangeRate;
    private double interestRate;

    public CurrencyEntity(Long id, String currencyNo, double exchangeRate, double interestRate) {
        this.id = id;
        this.currencyNo = currencyNo;
        this.exchangeRate = exchangeRate;
        this.interestRate = interestRate;
    }

    public CurrencyEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCurrencyNo() {
        return this.currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

    public double getExchangeRate() {
        return this.exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public double getInterestRate() {
        return this.interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }


}
