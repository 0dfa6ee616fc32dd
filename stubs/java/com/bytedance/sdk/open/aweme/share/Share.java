// Stand-in for the Douyin open SDK's Share request/response (publish to Douyin).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

/**
 * Plain fields carrying the media, state, hashtags and caller entry of a publish request.
 */
public class Share {

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public String mState;
        public ArrayList<String> mHashTagList;
        public String callerLocalEntry;

        @Override
        public int getType() {
            return 3;
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return 4;
        }
    }
}
