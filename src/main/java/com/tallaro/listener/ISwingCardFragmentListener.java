/*
 * Callbacks for entering and leaving the card swiping screen.
 */
package com.tallaro.listener;

public interface ISwingCardFragmentListener {
    void inSwingCardFragment();
    void leftSwingCardFragment();
}
