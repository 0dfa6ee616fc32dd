// Stand-in for EasySocket's EasySocketOptions and its Builder (com.easysocket): socket settings only;
// no socket is opened.
package com.easysocket.config;

import com.easysocket.entity.SocketAddress;

public class EasySocketOptions {
    private final SocketAddress socketAddress;
    private final String charsetName;

    private EasySocketOptions(Builder builder) {
        socketAddress = builder.socketAddress;
        charsetName = builder.charsetName;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public String getCharsetName() {
        return charsetName;
    }

    /**
     * Only the address and charset are kept in this stub.
     */
    public static class Builder {
        private SocketAddress socketAddress;
        private String charsetName;

        public Builder setSocketAddress(SocketAddress socketAddress) {
            this.socketAddress = socketAddress;
            return this;
        }

        public Builder setCharsetName(String charsetName) {
            this.charsetName = charsetName;
            return this;
        }

        public EasySocketOptions build() {
            return new EasySocketOptions(this);
        }
    }
}
