/*
 * Stand-in for Anko (org.jetbrains.anko:anko-commons, not served by the registry): starting an activity
 * by its class. The app passes no extras.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
