/*
 * Holds one bill line with four text fields: notes, a before price, an after price and a time.
 * Nothing relates the two prices, and all values stay unparsed Strings that default to null.
 */
package com.ixdatec.entity;

public class OilBill {
	  private String billNotes;
	    private String afterPrice;
	    /**
	     * The field is spelled beforPrice, and its getter and setter use that same spelling.
	     */
	    private String beforPrice;
	    private String billTime;
		public String getBillTime() {
			return billTime;
		}
		public void setBillTime(String billTime) {
			this.billTime = billTime;
		}
		public String getAfterPrice() {
			return afterPrice;
		}
		public void setAfterPrice(String afterPrice) {
			this.afterPrice = afterPrice;
		}
		public String getBeforPrice() {
			return beforPrice;
		}
		public void setBeforPrice(String beforPrice) {
			this.beforPrice = beforPrice;
		}
		public String getBillNotes() {
			return billNotes;
		}
		public void setBillNotes(String billNotes) {
			this.billNotes = billNotes;
		}
	  
}
