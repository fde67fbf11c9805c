/*
 * Serializable description of one running mode: an id, an image resource id, a name and
 * description, a checked flag and the ModeContentInfo holding its settings. The four-argument
 * constructor fills only the id, image and texts; content stays null until setContent is called,
 * and isChecked stays false with no accessor here to change it.
 */
package com.calvetec.mode;

import java.io.Serializable;

/**
 * 模式实体类
 */
public final class ModeInfo implements Serializable {
	
	private int id;
	/** 模式图标资源id */
	private int imageResId;
	/** 模式名称 */
	private String modeName;
	/** 模式描述 */
	private String modeDescription;
	/** 设置是否被选中 */
	private boolean isChecked;
	/** 模式内容详情 */
	private ModeContentInfo content;
	
	public ModeInfo() { }
	
	public ModeInfo(int id, int imageResId, String modeName,
			String modeDescription) {
		this.id = id;
		this.imageResId = imageResId;
		this.modeName = modeName;
		this.modeDescription = modeDescription;
	}

	/* ************************************************
	 * Methods
	 * ************************************************  */

	public final int getId() {
		return id;
	}
	
	public final void setContent(ModeContentInfo content) {
		this.content = content;
	}
	
	public final void setModeName(String modeName) {
		this.modeName = modeName;
	}
	
	public final ModeContentInfo getContent() {
		return content;
	}
	
	public final int getImageResId() {
		return imageResId;
	}
	
	public final String getModeName() {
		return modeName;
	}
	
	public final String getModeDescription() {
		return modeDescription;
	}

	@Override
	public String toString() {
		// Prints content through its own toString, so the whole mode fits on one line.
		return "ModeInfo [id=" + id + ", imageResId=" + imageResId
				+ ", modeName=" + modeName + ", modeDescription="
				+ modeDescription + ", isChecked=" + isChecked + ", content="
				+ content + "]";
	}

}
