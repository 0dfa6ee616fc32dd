package com.dorrito.revolve.event;

/**
 * Posted on a home pull-to-refresh with the selected tab's type ("1" goods, "2" tasks).
 */
public class HomeListEvent {

    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

}
