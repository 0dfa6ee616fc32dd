/*
 * Gson-filled response of startUpload, holding a result code, the upload_token passed to
 * uploadVideo, and an endpoint.
 */
package com.dorrito.revolve.photo.http;

public class StartBean {
    private int result;
    /**
     * The snake-case field names are the JSON keys Gson matches, since no annotation renames them;
     * renaming a field stops it being filled.
     */
    private String upload_token;
    private String endpoint;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String toString() {
        return "OneBean{" +
                "result=" + result +
                ", upload_token='" + upload_token + '\'' +
                ", endpoint='" + endpoint + '\'' +
                '}';
    }
}
