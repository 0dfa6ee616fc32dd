/*
 * Unchecked exception for an API or data failure that carries the raw response text, an empty
 * string unless the constructor sets it.
 */
package com.dorrito.revolve.http;

/**
 * Description: 接口异常 或 数据异常
 */

public class ApiException extends RuntimeException {
  private String mResponseData = "";

  public ApiException(String json) {
    mResponseData = json;
  }

  public String getResponseData() {
    return mResponseData;
  }
}
