package com.galvedex.web.interceptors;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CurrencyFormatTest {

    private static String precisionAndFormat(String currencyFormat) {
        Map<String, Object> model = new HashMap<String, Object>();
        UserContextInterceptor.putCurrencyPrecisionAndFormat(model, currencyFormat);
        return model.get(UserContextInterceptor.CURRENCY_PRECISION) + " " + model.get(UserContextInterceptor.CURRENCY_FORMAT);
    }

    @Test
    public void theLastCharacterOfTheFormatNamesThePrecision() {
        assertEquals("floor #,##0.00", precisionAndFormat("#,##0.00F"));
        assertEquals("ceiling #,##0.00", precisionAndFormat("#,##0.00c"));
        assertEquals("round #,##0.00", precisionAndFormat("#,##0.00R"));
        assertEquals("none #,##0.00", precisionAndFormat("#,##0.00N"));
        assertEquals("none #,##0.00", precisionAndFormat("#,##0.00"));
    }
}
