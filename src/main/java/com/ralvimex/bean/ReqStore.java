/*
 * Adds a request type and a paging window to the Store fields: a start offset and a page length.
 * The getters and setters store values as given, with no checks.
 */
package com.ralvimex.bean;

import com.seltadex.entity.Store;

/** A tackle-store query: the Store fields plus the request type and the page window. */
public class ReqStore extends Store {
    private String reqType;
    /**
     * Offset of the first row and number of rows; both are 0 until set.
     */
    private int iDisplayStart;
    private int iDisplayLength;

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public int getiDisplayStart() {
        return iDisplayStart;
    }

    public void setiDisplayStart(int iDisplayStart) {
        this.iDisplayStart = iDisplayStart;
    }

    public int getiDisplayLength() {
        return iDisplayLength;
    }

    public void setiDisplayLength(int iDisplayLength) {
        this.iDisplayLength = iDisplayLength;
    }
}
