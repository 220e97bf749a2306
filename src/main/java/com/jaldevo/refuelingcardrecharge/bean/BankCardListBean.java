/*
 * Bank card reply that skips the shared envelope: status and msg sit at the top level, and data is
 * the card list itself, each card holding bank code, bank name and card id as strings.
 */
package com.jaldevo.refuelingcardrecharge.bean;

import java.util.List;

public class BankCardListBean {
    private int status;
    private String msg;
    /**
     * There is no shuju layer, so code written against ApiData cannot read this reply.
     */
    private List<BankCard> data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<BankCard> getData() { return data; }
    public void setData(List<BankCard> data) { this.data = data; }

    public static class BankCard {
        private String bankCode;
        private String bankName;
        private String cardId;

        public String getBankCode() { return bankCode; }
        public void setBankCode(String bankCode) { this.bankCode = bankCode; }
        public String getBankName() { return bankName; }
        public void setBankName(String bankName) { this.bankName = bankName; }
        public String getCardId() { return cardId; }
        public void setCardId(String cardId) { this.cardId = cardId; }
    }
}
