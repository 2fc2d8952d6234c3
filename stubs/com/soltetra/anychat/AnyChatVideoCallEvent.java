/*
 * Stand-in for the AnyChat video-call SDK (com.soltetra.anychat, a closed SDK with native code, not served):
 * the call events (1 request, 2 reply, 3 start, 4 finish).
 */
package com.soltetra.anychat;

public interface AnyChatVideoCallEvent {
    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr);
}
