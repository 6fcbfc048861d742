/*
 * Holds a service instance's name and UUID for JSON binding; Jackson reads and writes the two
 * fields directly, while the accessors serve Java code.
 */
package com.galvedex.web.forms;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.NONE)
public class ServiceInstance {

	@JsonProperty
	private String instancename;
	@JsonProperty
	private String instanceuuid;

	public String getInstancename() {
		return instancename;
	}

	public void setInstancename(String instancename) {
		this.instancename = instancename;
	}

	public String getInstanceuuid() {
		return instanceuuid;
	}

	public void setInstanceuuid(String instanceuuid) {
		this.instanceuuid = instanceuuid;
	}

}
