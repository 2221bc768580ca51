/*
 * Pairs an sdk_mode with a list of BQMMEvent; toJson always writes an events array, empty when the
 * list is null or empty.
 */
package com.ixdetec.sop.api.models.open.forms;

import java.util.List;

/**
 * Body of /callback/events.
 */
public class EventRequest {
    private String sdk_mode;
    private List<BQMMEvent> events;

    public String getSdk_mode() {
        return sdk_mode;
    }

    public void setSdk_mode(String sdk_mode) {
        this.sdk_mode = sdk_mode;
    }

    public List<BQMMEvent> getEvents() {
        return events;
    }

    public void setEvents(List<BQMMEvent> events) {
        this.events = events;
    }
}
