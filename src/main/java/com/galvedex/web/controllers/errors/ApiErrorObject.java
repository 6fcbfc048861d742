/*
 * Holds an API error (command, numeric code and message text) that XStream writes under the root
 * element cloudstackapiproxyresponse. The version is written as an attribute named
 * cloud-stack-version, and the command is left out of the output. The public getters replace
 * missing values with fallbacks.
 */
package com.galvedex.web.controllers.errors;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("cloudstackapiproxyresponse")
public class ApiErrorObject {
    @XStreamAlias("cloud-stack-version")
    @XStreamAsAttribute
    private String cloudstackversion = "2.2.*";

    @XStreamOmitField
    private String command;

    private int errorcode = 499;
    private String errortext = "";
    
    public ApiErrorObject(String command, int errorcode, String errortext, String cloudstackversion) {
    	this.command = command;
    	this.errorcode = errorcode;
    	this.errortext = errortext;
    	this.cloudstackversion = cloudstackversion;
    }
    
    private String getCloudstackversion() {
        return cloudstackversion;
    }

    public String getCommand() {
        if(command == null)
            return "Unknown command";
        return command;
    }

    /**
     * A code of zero or below reads back as 499, so -1 yields 499.
     */
    public int getErrorcode() {
        if(errorcode <= 0)
            return 499;
        return errorcode;
    }

    public String getErrortext() {
        if(errortext == null)
            return "Unknown Api Error";
        return errortext;
    }
}
