package com.ralvimex.bean;

import com.seltadex.entity.Feedback;

/** A feedback request: the Feedback fields plus the request type. */
public class ReqFeedback extends Feedback {
    /**
     * The only field added to the inherited Feedback fields; null until set.
     */
    private String reqType;

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
