/*
 * A mutable record of strings, each null until its setter runs. An entry that never had title or
 * link set, as with a filmcalss entry, returns null from those getters.
 */
package com.lanronor.vod.ottxml;

import java.io.Serializable;

/**
 * One catalogue or filter entry. CatalogXmlHandler fills title and link together with typeName and
 * typeLink; a filmcalss entry sets only the type pair. Serializable because the filter menus travel
 * in a Bundle.
 */
public class CatalogInfo implements Serializable {
	/**
	 * Fixed so that the serialized form keeps one version across builds; change it only when the
	 * fields change in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String link;
	private String image;
	private String typeName;
	private String typeLink;
	private String catalog_title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * typeLink has a setter but no getter in this class, so it can be stored but not read back
	 * here.
	 */
	public void setTypeLink(String typeLink) {
		this.typeLink = typeLink;
	}

	/**
	 * The title of the channel the entry was listed under.
	 */
	public String getCatalog_title() {
		return catalog_title;
	}

	public void setCatalog_title(String catalog_title) {
		this.catalog_title = catalog_title;
	}
}
