// Stand-in for the channel SDK's OrderInfo: a plain holder of what its setters are given.
package com.xduc.entity;

import java.util.LinkedHashMap;

public class OrderInfo {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void setCpOrderID(String value) { values.put("CpOrderID", value); }
    public String getCpOrderID() { return values.get("CpOrderID"); }
    public void setGoodsName(String value) { values.put("GoodsName", value); }
    public void setCount(int value) { values.put("Count", String.valueOf(value)); }
    public void setAmount(int value) { values.put("Amount", String.valueOf(value)); }
    public void setGoodsID(String value) { values.put("GoodsID", value); }
    public void setExtrasParams(String value) { values.put("ExtrasParams", value); }

    @Override
    public String toString() {
        return values.toString();
    }
}
