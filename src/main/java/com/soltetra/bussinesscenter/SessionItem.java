/*
 * Holds one call session: its id and the two user ids taking part, from which either side can look
 * up the other.
 */
package com.soltetra.bussinesscenter;

public class SessionItem {

    public int firstUserId;

    public int secondUserId;

    public SessionItem(int sessionId, int firstUserId, int secondUserId) {
        this.sessionId = sessionId;
        this.firstUserId = firstUserId;
        this.secondUserId = secondUserId;
    }

    /**
     * Returns the other party for ownId; when ownId matches neither user the result is 0, and when
     * both match the second user is returned.
     */
    public int getPeerId(int ownId) {
        if (firstUserId == ownId) {
            return secondUserId;
        }
        if (secondUserId == ownId) {
            return firstUserId;
        }
        return 0;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int sessionId;
}
