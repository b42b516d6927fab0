/*
 * Serializable privilege entry holding a name, description, icon URL and a list of item strings,
 * read back as the title and contents.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Privileges implements Serializable {

	private static final long serialVersionUID = -653815545272518413L;
	private String description;
	private String iconUrl;
	private ArrayList<String> items;
	private String name;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the exact list passed to setItems, not a copy, so edits through either reference
	 * show in both; null if setItems was never called.
	 */
	public List<String> getContents() {
		return items;
	}

	public String getTitle() {
		return name;
	}
}
