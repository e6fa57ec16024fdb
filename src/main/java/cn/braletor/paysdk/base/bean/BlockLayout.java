/*
 * Holds one layout block record: a numeric id, a name, type and state codes, a description and the
 * layout text in layoutJson, with paired setters and getters and no logic.
 */
package cn.braletor.paysdk.base.bean;

import java.io.Serializable;

public class BlockLayout  implements Serializable{
	private int layoutId;
	private String name;
	private int layoutType;
	/**
	 * Kept as plain text; nothing here parses it or checks that it is valid JSON.
	 */
	private String layoutJson;
	private String description;
	private int state;
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	public int getLayoutId() {
		return layoutId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	public int getLayoutType() {
		return layoutType;
	}
	public void setLayoutJson(String layoutJson) {
		this.layoutJson = layoutJson;
	}
	public String getLayoutJson() {
		return layoutJson;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	
}
