package com.sytevex.gc.net;

/**
 * A paged reply: data is one page, page tells where it stands.
 */
public class BasePageCallResponse<T> extends BaseCallResponse<T> {

    private PageEntity page;

    public PageEntity getPage() {
        return page;
    }
}
