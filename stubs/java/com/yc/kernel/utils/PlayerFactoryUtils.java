// Stand-in for the yc video player's PlayerFactoryUtils: picks the kernel by its number.
package com.yc.kernel.utils;

import com.yc.kernel.factory.PlayerFactory;

public class PlayerFactoryUtils {
    public static PlayerFactory getPlayer(int type) {
        return new PlayerFactory(type);
    }
}
