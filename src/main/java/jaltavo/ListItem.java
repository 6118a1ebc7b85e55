/*
 * Holds one child row: a display name and an id string, both null until set.
 */
package jaltavo;

public class ListItem {

	private String name;
	private String itemId;
	 
	  public String getName() {
	    return name;
	  }
	 
	  public void setName(String name) {
	    this.name = name;
	  }
	 
	  public String getItemId() {
	    return itemId;
	  }
	 
	  public void setItemId(String itemId) {
	    this.itemId = itemId;
	  }
}
