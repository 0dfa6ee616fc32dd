/*
 * Event carrying a share type string, empty by default and never null unless set so.
 */
package com.dorrito.revolve.event;

public class DyShareEvent {

    private String shareType = "";

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
    
}
