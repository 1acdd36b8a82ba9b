/*
 * Parses result strings made of key={value} parts joined by semicolons: status and memo come from
 * inside the braces, empty braces give "", and a null input gives an empty status instead of
 * throwing.
 */
package com.elnera.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void readsStatusAndMemo() {
        PayResult paid = new PayResult("resultStatus={9000};result={partner=\"1\"&success=\"true\"};memo={}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("", paid.getMemo());

        PayResult cancelled = new PayResult("resultStatus={6001};result={};memo={操作已经取消。}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("操作已经取消。", cancelled.getMemo());

        assertEquals("", new PayResult(null).getResultStatus());
    }
}
