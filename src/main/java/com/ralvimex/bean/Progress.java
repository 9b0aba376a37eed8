package com.ralvimex.bean;

/** Bytes done of a transfer, out of its total. */
public class Progress {
    /**
     * Both start at 0 and nothing ties current to total, so a ratio must guard against a total of
     * 0.
     */
    private long total;
    private long current;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }
}
