package com.jaldevo.refuelingcardrecharge.account;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {
    @Test
    public void logsInAndStoresTheUser() {
        login("13800000001", "abc123456");
        assertEquals("1", SharedPreferencesUtils.getString(app(), "id", ""));
    }
}
