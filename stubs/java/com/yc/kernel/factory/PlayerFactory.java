// Stand-in for the yc video player's PlayerFactory (com.yc.kernel): names the decoding kernel to use.
package com.yc.kernel.factory;

public class PlayerFactory {
    public final int type;

    public PlayerFactory(int type) {
        this.type = type;
    }
}
