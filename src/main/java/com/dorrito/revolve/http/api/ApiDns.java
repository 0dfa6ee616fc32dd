/*
 * Resolves a host through the system resolver and returns all its addresses with IPv4 ahead of
 * IPv6, so OkHttp tries IPv4 first.
 */
package com.dorrito.revolve.http.api;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * 优先使用IPV4
 */
public class ApiDns implements Dns {

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    if (hostname == null) throw new UnknownHostException("hostname == null");
    try {
      List<InetAddress> result = new ArrayList<>();

      for (InetAddress inetAddress : InetAddress.getAllByName(hostname)) {
        if (inetAddress instanceof Inet4Address) {
          // Inserting at index 0 reverses IPv4 order among themselves: [v4a, v6, v4b] becomes
          // [v4b, v4a, v6].
          result.add(0, inetAddress);
        } else {
          result.add(inetAddress);
        }
      }
      return result;
    } catch (NullPointerException e) {
      // A NullPointerException from the resolver is rethrown as UnknownHostException, the only
      // failure lookup declares.
      UnknownHostException unknownHostException =
          new UnknownHostException("Broken system behaviour");
      unknownHostException.initCause(e);
      throw unknownHostException;
    }
  }
}
