/*
 * Reports whether scrollable content sits at its top or bottom edge.
 */
package com.brasavik.common.view.refreshlayout;

public abstract interface Pullable {

    boolean isAtTop();

    boolean isAtBottom();
}
