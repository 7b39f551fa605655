package com.pelvario.common.bean;

public class Tool {
    int toolIndex;
    int quantity;
    /**
     * @return the toolIndex
     */
    public int getToolIndex() {
        return toolIndex;
    }
    /**
     * @param toolIndex the toolIndex to set
     */
    public void setToolIndex(int toolIndex) {
        this.toolIndex = toolIndex;
    }
    /**
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }
    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
