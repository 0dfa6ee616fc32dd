// Stand-in for the yc video cache's HttpProxyCacheServer: no local caching proxy runs, so the
// address to play is the original one.
package com.yc.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
