/*
 * Event class with no fields; subscribers can match only on its type.
 */
package com.dorrito.revolve.event;

public class DummyEvent {

}
