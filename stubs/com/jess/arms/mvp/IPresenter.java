/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * the presenter of an MVP screen.
 */
package com.jess.arms.mvp;

public interface IPresenter {
    void onDestroy();
}
