// Stand-in for the Kuaishou open SDK's SingleVideoPublish request (publish one video).
package com.kwai.opensdk.sdk.model.postshare;

import com.kwai.opensdk.sdk.model.base.BaseReq;

public class SingleVideoPublish {

    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;
        public String mCover;
        public String thirdExtraInfo;
    }
}
