/*
 * Event asking home to select the tab at position, counted from zero.
 */
package com.bramerel.model.event;

public class SwitchFragmentEvent {

    public int position;

    public SwitchFragmentEvent(int position) {
        this.position = position;
    }
}
