package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A contract of the code table (table TCONTRACT).
 */
@Entity(nameInDb = "TCONTRACT")
public class ContractEntity {

    @Id(autoincrement = true)
    private Long id;
    @Index(unique = true)
    private String contractNo;
    private String tCommodityId;
    private String contractName;
    private String targetContractNo;

    public ContractEntity(Long id, String contractNo, String tCommodityId, String contractName, String targetContractNo) {
        this.id = id;
        this.contractNo = contractNo;
        this.tCommodityId = tCommodityId;
        this.contractName = contractName;
        this.targetContractNo = targetContractNo;
    }

    public ContractEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContractNo() {
        return this.contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getTCommodityId() {
        return this.tCommodityId;
    }

    public void setTCommodityId(String tCommodityId) {
        this.tCommodityId = tCommodityId;
    }

    public String getContractName() {
        return this.contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getTargetContractNo() {
        return this.targetContractNo;
    }

    public void setTargetContractNo(String targetContractNo) {
        this.targetContractNo = targetContractNo;
    }

    public String getCommodityId() {
        return this.tCommodityId;
    }

}
