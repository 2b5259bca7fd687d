/*
 * Navigation calls a host activity must provide so step fragments can drive it.
 */
package com.almerex.smartstove.ui.configuration.steps;

public interface BaseStepInterface {

    void moveBy(int amount);

    void moveToNext();

    void moveToPrevious();

    void complete();

}
