// Stand-in for the Douyin open SDK's IMediaObject: what a MediaContent carries.
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
}
