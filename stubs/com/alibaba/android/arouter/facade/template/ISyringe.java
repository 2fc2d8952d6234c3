/*
 * Stand-in for ARouter (com.alibaba:arouter-api, whose route lookup cannot run under Robolectric):
 * the generated "<Target>$$ARouter$$Autowired" classes implement this to fill a target's @Autowired fields.
 */
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
