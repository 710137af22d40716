package com.zalvimex.pinelabs.beans.response;

import com.google.gson.annotations.SerializedName;

/**
 * The terminal app's answer: the result (code 0 is success, with the terminal's message) and the
 * transaction detail it reports (invoice number, card, merchant, ...; a JSON object, read as a
 * map).
 */
public class DetailResponse<T> {
    @SerializedName("Response")
    private ResponseBean response = new ResponseBean();
    @SerializedName("Detail")
    private T detail;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public T getDetail() {
        return detail;
    }

    public void setDetail(T detail) {
        this.detail = detail;
    }

    public static class ResponseBean {
        @SerializedName("ResponseCode")
        private int responseCode = -1;
        @SerializedName("ResponseMsg")
        private String responseMsg;

        public int getResponseCode() { return responseCode; }

        public void setResponseCode(int responseCode) { this.responseCode = responseCode; }

        public String getResponseMsg() { return responseMsg; }

        public void setResponseMsg(String responseMsg) { this.responseMsg = responseMsg; }

        /** the transaction went through (response code 0) */
        public boolean isSuccess() { return responseCode == 0; }
    }
}
