package com.dorrito.revolve.bean;

/**
 * The webhookResult answer. It is handed to VideoPlayerInterface2.getWebhookResult, and no reader
 * takes fields from it, so none are mapped.
 */
public class WebhookResultBean {

}
