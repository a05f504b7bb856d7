package com.microsoft.signalr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NegotiateTest {

    @Test
    void negotiateUrlKeepsTheQueryAfterTheNegotiatePath() {
        assertEquals("http://localhost:8210/UpsMessageHub/negotiate", Negotiate.resolveNegotiateUrl("http://localhost:8210/UpsMessageHub"));
        assertEquals("http://localhost:8210/UpsMessageHub/negotiate?id=1", Negotiate.resolveNegotiateUrl("http://localhost:8210/UpsMessageHub/?id=1"));
    }
}
