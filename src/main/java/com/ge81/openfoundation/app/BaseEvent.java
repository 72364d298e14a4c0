package com.ge81.openfoundation.app;

/**
 * Base of the events posted on the event bus; type tells kinds of one event apart.
 */
public class BaseEvent {

    public int type;

    public BaseEvent() {
    }

    public BaseEvent(int type) {
        this.type = type;
    }
}
