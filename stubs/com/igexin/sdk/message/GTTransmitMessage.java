/*
 * Stand-in for the push SDK's transmitted message, which is not served: the payload of one
 * delivery.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
