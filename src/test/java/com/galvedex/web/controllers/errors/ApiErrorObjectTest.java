package com.galvedex.web.controllers.errors;

import static org.junit.Assert.assertEquals;

import com.thoughtworks.xstream.XStream;

import org.junit.Test;

public class ApiErrorObjectTest {

    @Test
    public void writtenByXStreamWithItsAliasesAndDefaults() {
        XStream xstream = new XStream();
        xstream.processAnnotations(ApiErrorObject.class);
        assertEquals("<cloudstackapiproxyresponse cloud-stack-version=\"3.0\">\n  <errorcode>431</errorcode>\n"
                + "  <errortext>bad zone</errortext>\n</cloudstackapiproxyresponse>",
                xstream.toXML(new ApiErrorObject("deployVirtualMachine", 431, "bad zone", "3.0")));
        ApiErrorObject missing = new ApiErrorObject(null, 0, null, "3.0");
        assertEquals(499, missing.getErrorcode());
        assertEquals("Unknown Api Error", missing.getErrortext());
        assertEquals("Unknown command", missing.getCommand());
    }
}
