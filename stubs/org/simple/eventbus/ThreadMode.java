/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus, not served by the registry):
 * the thread a subscriber method is called on.
 */
package org.simple.eventbus;

public enum ThreadMode {
    /** on the main (UI) thread */
    MAIN
}
