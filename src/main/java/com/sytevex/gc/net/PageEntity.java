/*
 * Plain holder for three paging ints, current, totalnum and totalpage, read and written only
 * through its getters and setters. It has no logic or checks of its own.
 */
package com.sytevex.gc.net;

public class PageEntity {

    private int current;
    private int totalnum;
    private int totalpage;

    public int getCurrent() {
        return current;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

}
