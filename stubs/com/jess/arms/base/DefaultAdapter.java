/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * only the static helper this app calls, which lets go of a RecyclerView's view holders when
 * its screen goes away: the recycled ones are dropped and the adapter is detached.
 */
package com.jess.arms.base;

import androidx.recyclerview.widget.RecyclerView;

public final class DefaultAdapter {
    private DefaultAdapter() {
    }

    public static void releaseAllHolder(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(null);
        recyclerView.getRecycledViewPool().clear();
    }
}
