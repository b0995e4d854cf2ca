/*
 * Contract for views that can set up their widgets and reload their content.
 */
package com.alsabex.base.view;

public interface BaseView{

    void reload();

    void initView();

}
