/*
 * Host and relative endpoint paths, resolved against the Retrofit base URL.
 */
package com.dorrito.revolve.photo.http;

public interface HttpUrlConstants {
    String BASE_URL = "https://open.kuaishou.com/";
    String start = "openapi/photo/start_upload";
    String upload_video = "api/upload/multipart";
}
