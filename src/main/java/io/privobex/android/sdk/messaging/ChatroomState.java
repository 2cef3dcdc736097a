/*
 * Connection states of a chat room, from idle through connecting and connected to disconnecting.
 */
package io.privobex.android.sdk.messaging;

public enum ChatroomState {
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
