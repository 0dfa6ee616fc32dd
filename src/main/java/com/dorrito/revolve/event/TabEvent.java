/*
 * Event with public mutable fields: tab 0, videoId -1 and empty source by default.
 */
package com.dorrito.revolve.event;

public class TabEvent {

    public int tab = 0;

    public int videoId = -1;

    public String source = "";

}
