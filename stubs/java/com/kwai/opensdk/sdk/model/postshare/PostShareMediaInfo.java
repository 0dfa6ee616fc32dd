// Stand-in for the Kuaishou open SDK's PostShareMediaInfo: the media and text of a publish request.
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;
import java.util.Map;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
    public String mTag;
    public boolean mDisableFallback;
    public String mExtraInfo;
    public Map<String, Object> mMediaInfoMap;
}
