package com.ixdatec.mine.orc;

/**
 * 行驶证识别结果
 */
public class OrcBean {
    public String haoPaiNum;
    public String publishDate;
    public String useType;
    public String engineNum;
    public String brandName;
    public String usePeople;
    public String adress;
    public String registDate;
    public String vin;
    public String carType;
}
