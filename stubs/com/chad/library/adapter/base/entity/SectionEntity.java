// Stand-in for BRVAH 2.x's SectionEntity (the library is not served here): the item of a BaseSectionQuickAdapter, either a section header with its title or a content row with its payload.
package com.chad.library.adapter.base.entity;

/**
 * A header item has isHeader set and its title in header; a content item holds its payload in t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    /**
     * A header item (when isHeader is true) with the given title.
     */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    /**
     * A content item holding t.
     */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
