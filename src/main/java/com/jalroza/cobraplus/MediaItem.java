/*
 * Holds one item's id, title and Episode children; the children list is kept by reference and
 * stays null until set, and id has no getter here.
 */
package com.jalroza.cobraplus;

import java.util.List;

public class MediaItem {
    private int id;
    private String title;
    private List<Episode> children;

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildren(List<Episode> children) {
        this.children = children;
    }

    public List<Episode> getChildren() {
        return children;
    }

}
