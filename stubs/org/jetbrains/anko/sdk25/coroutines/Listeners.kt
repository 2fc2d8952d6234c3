/*
 * Stand-in for Anko (org.jetbrains.anko:anko-sdk25-coroutines, not served by the registry): the click
 * listener extension. The app's handlers use neither a coroutine scope nor suspending calls, so the handler
 * here is a plain function, run on the main thread when the view is clicked.
 */
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
