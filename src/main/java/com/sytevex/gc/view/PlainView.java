/*
 * Adds no methods to BaseView; implementers need only its contract.
 */
package com.sytevex.gc.view;

import com.alsabex.base.view.BaseView;

public interface PlainView extends BaseView {


}
