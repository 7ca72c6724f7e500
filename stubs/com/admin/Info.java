// Stand-in for the host IDE's Info: what the registry knows of a component.
package com.admin;

public class Info {
	public String jar;

	public Info(String jar) {
		this.jar = jar;
	}
}
