/*
 * Base class whose single nid field lets loan models share one identifier; subclasses fill it from
 * their own id.
 */
package com.normeto.app.client.model;

import java.io.Serializable;

public class NidItem implements Serializable{

	/*
	 * 标ID
	 */
	public String nid;
}
