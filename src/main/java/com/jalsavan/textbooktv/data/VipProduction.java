/*
 * Holds only a production type id, read and written through a getter and setter.
 */
package com.jalsavan.textbooktv.data;

public class VipProduction {
    private int productionTypeId;

    public int getProductionTypeId() {
        return productionTypeId;
    }

    public void setProductionTypeId(int productionTypeId) {
        this.productionTypeId = productionTypeId;
    }
}
