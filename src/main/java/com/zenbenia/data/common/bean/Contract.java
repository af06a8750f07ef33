package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A contract of the code table as the app uses it.
 */
@Getter
@Setter
public class Contract {
    private Commodity commodity;
    private String contractName;
    private String contractNo;

    /**
     * One contract number is one contract, whichever lookup built the object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contract)) {
            return false;
        }
        String otherNo = ((Contract) o).contractNo;
        return contractNo == null ? otherNo == null : contractNo.equals(otherNo);
    }

    @Override
    public int hashCode() {
        return contractNo == null ? 0 : contractNo.hashCode();
    }
}
