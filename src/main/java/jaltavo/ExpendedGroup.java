/*
 * Holds one expandable-list header: its title, a number shown beside it, and the ListItem children
 * listed under it, each stored exactly as given.
 */
package jaltavo;

import java.util.ArrayList;

public class ExpendedGroup {
	
	private String title;
    private ArrayList<ListItem> children;
	/**
	 * Filled from the last article in the group's JSON array, so it stays null for a group with no
	 * articles.
	 */
	private String number;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
	public void setChildren(ArrayList<ListItem> children) {
		this.children = children;
	}
	public ArrayList<ListItem> getChildren() {
		return children;
	}
	public void setNumber(String number){this.number=number;}
	public String getNumber(){return  number;}
	 
}
