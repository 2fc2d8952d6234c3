/*
 * Stand-in for ARouter (com.alibaba:arouter-api, whose route lookup cannot run under Robolectric):
 * the service type an Autowired injector asks for; no provider is registered, so ARouter hands out null.
 */
package com.alibaba.android.arouter.facade.service;

public interface SerializationService {
}
