/*
 * Wraps the recommended items in one list field that is null until set.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * Answer of the personal (recommended) list request.
 */
public class PersonalEntity {
    private List<NewItem> lists;

    public List<NewItem> getLists() { return lists; }

    public void setLists(List<NewItem> lists) { this.lists = lists; }
}
