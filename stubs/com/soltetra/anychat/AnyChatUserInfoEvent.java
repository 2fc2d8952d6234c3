/*
 * Stand-in for the AnyChat video-call SDK (com.soltetra.anychat, a closed SDK with native code, not served):
 * the user-info and friend-status events.
 */
package com.soltetra.anychat;

public interface AnyChatUserInfoEvent {
    void OnAnyChatUserInfoUpdate(int dwUserId, int dwType);

    void OnAnyChatFriendStatus(int dwUserId, int dwStatus);
}
